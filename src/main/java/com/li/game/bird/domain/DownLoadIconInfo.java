package com.li.game.bird.domain;

/**
 * The resource server's answer to downLoadIcon: a flag ("success") and the icon file's bytes.
 */
public class DownLoadIconInfo {
	private String flag;
	/**
	 * The whole icon file; null when the answer carries no bytes.
	 */
	private byte[] byteArr;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public byte[] getByteArr() {
		return byteArr;
	}

	public void setByteArr(byte[] byteArr) {
		this.byteArr = byteArr;
	}
}
