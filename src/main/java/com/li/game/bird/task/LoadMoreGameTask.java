/*
 * Runnable that first hands the stored Resources to ResourceManager's static setter and then asks
 * the manager's shared instance to load more games.
 */
package com.li.game.bird.task;

import android.content.res.Resources;

import com.li.game.bird.manager.ResourceManager;

/**
 * 加载更多应用任务
 * 
 *
 */
public class LoadMoreGameTask implements Runnable {

	private Resources resources;
	
	/**
	 * set resource
	 * 
	 * @param resources
	 */
	public LoadMoreGameTask(Resources resources) {
		this.resources = resources;
	}
	
	
	@Override
	public void run() {
		ResourceManager.setResources(resources);
		
		//load more game
		ResourceManager.getInstance().loadMoreGames();
	}

}
