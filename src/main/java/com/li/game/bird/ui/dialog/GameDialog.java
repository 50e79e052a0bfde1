/*
 * Start or retry dialog whose labels and result depend on two ints passed in. uiType says which
 * screen opened it, and gameType gives the game outcome. onCreate sets the title and button text
 * only when uiType is GAME_UI, choosing among the reset, win and lose strings; otherwise the
 * layout's own text stays. Clicks map to a result string and dismiss the dialog, and the dismiss
 * override hands that string to the DialogListener.
 */
package com.li.game.bird.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.li.game.bird.R;
import com.li.game.bird.domain.Constant;

/**
 * Game Dialog
 * 
 *
 */
public class GameDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private int layout;
	
	private ImageView closeView;
	private TextView titleText;
	
	private Button opButton;
	
	private int uiType;
	private int gameType;
	private String opResult;
	
	private DialogListener dialogResult;

	public GameDialog(Context context, int layout) {
		super(context);
		this.context = context;
		this.layout = layout;
	}

	
	/**
	 * uiType and gameType are only stored here and are read later in onCreate and onClick; touches
	 * outside the window do not cancel the dialog.
	 */
	public GameDialog(Context context, int theme, int layout, DialogListener dialogListener,
			int uiType, int gameType) {
		super(context, theme);
		this.context = context;
		this.layout = layout;
		this.dialogResult = dialogListener;
		
		this.uiType = uiType;
		this.gameType = gameType;
		setCanceledOnTouchOutside(false);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		
		closeView = findViewById(R.id.dGameCloseId);
		closeView.setOnClickListener(this);
		
		titleText = findViewById(R.id.dGameTitleId);
		
		opButton = findViewById(R.id.dGameButtonId);
		opButton.setOnClickListener(this);
		
		if(uiType == Constant.GAME_UI) {
			if(gameType == Constant.GAME_RESET) {
				titleText.setText(context.getResources().getString(R.string.startGameTitle));
				opButton.setText(context.getResources().getString(R.string.restartGameText));
				
			}else if(gameType == Constant.GAME_WIN) {
				titleText.setText(context.getResources().getString(R.string.winGameTitle));
				opButton.setText(context.getResources().getString(R.string.againGameText));
				
			}else if(gameType == Constant.GAME_LOSE) {
				titleText.setText(context.getResources().getString(R.string.loseGameTitle));
				opButton.setText(context.getResources().getString(R.string.againGameText));
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		
		switch (vId) {
		case R.id.dGameCloseId:
			opResult = Constant.OP_UI_TURN;
			break;
			
		case R.id.dGameButtonId:
			// The button result follows uiType alone: SELECT_UI yields OP_START_GAME, and any
			// other value, including GAME_UI after a win or loss, yields OP_AGAIN_GAME. gameType
			// is not consulted here.
			if(uiType == Constant.SELECT_UI) {
				opResult = Constant.OP_START_GAME;
				
			}else {
				opResult = Constant.OP_AGAIN_GAME;
			}
			break;
		}
		
		dismiss();
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();

		dialogResult.handlerResult(opResult);
	}

}
