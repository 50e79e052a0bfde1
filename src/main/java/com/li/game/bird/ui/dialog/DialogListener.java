package com.li.game.bird.ui.dialog;

/**
 * 提供给 dialog 获取结果的接口
 * 
 *
 */
public interface DialogListener {
	
	/**
	 * get the operator result
	 * 
	 * @param opResult
	 */
	public void handlerResult(String opResult);

}
