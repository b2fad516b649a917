/*
 * Callbacks that CommitScore invokes on its worker threads once a reply is parsed: a new Auid, a
 * rank, user data, shop items, and a gift-claim result.
 */
package com.elvora.highscore;

import com.elvora.game.Game;
import com.elvora.game.service.AppsPodGame;

import java.util.ArrayList;

public interface CommitScoreListener {

	public void backBound(String string);

	public void backRank(int ranking,String msg,int num);

	public void backUserInfo(AppsPodGame appsPodGame, Game.NewsInfo newsInfo,
			Game.Gift gift, ArrayList<Game.Resource> resources);

	public void backShopInfo(ArrayList<Game.PropInfo> propInfos);

	public void backTakeGift(String msg, int code);

}
