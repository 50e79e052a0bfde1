/*
 * Result dialog that shows the current and top records passed to its constructor and reports a
 * choice through a DialogListener. onCreate writes both numbers as text. A click on the close icon
 * or the start button dismisses the dialog, after which the dismiss override forwards opResult.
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
 * win game dialog
 * 
 *
 */
public class WinGameDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private int layout;
	
	private ImageView closeView;
	private Button startButton;
	
	private TextView curRecordText; 	//current record
	private TextView topRecordText; 	//top record
	private int curRecord;
	private int topRecord;
	
	private String opResult;
	private DialogListener dialogResult;

	
	public WinGameDialog(Context context, int theme, int layout, 
			DialogListener dialogListener, int curRecord, int topRecord) {
		super(context, theme);
		this.context = context;
		this.layout = layout;
		this.dialogResult = dialogListener;
		this.curRecord = curRecord;
		this.topRecord = topRecord;
		setCanceledOnTouchOutside(false);
	}

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		
		closeView = findViewById(R.id.wdGameCloseId);
		closeView.setOnClickListener(this);
		
		startButton = findViewById(R.id.wdGameStartButtonId);
		startButton.setOnClickListener(this);
		
		curRecordText = findViewById(R.id.wdGameRecordContent);
		topRecordText = findViewById(R.id.wdGameTopContent);
		
		// Concatenating with an empty string turns each int into text, so 12 becomes "12"; passing
		// a bare int to setText would be taken as a string resource id.
		curRecordText.setText(curRecord + "");
		topRecordText.setText(topRecord + "");
		
	}
	
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		
		switch (vId) {
		// Only the start button sets a result; closing leaves opResult null, so the listener sees
		// either OP_START_GAME or null.
		case R.id.wdGameStartButtonId:
			opResult = Constant.OP_START_GAME;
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
