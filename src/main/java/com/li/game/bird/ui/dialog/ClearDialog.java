/*
 * Confirmation dialog for clearing the stored record. onCreate fills its text with the saved top
 * score and wires three clickable views, and any click dismisses the dialog. Only the sure button
 * sets a result, OP_CLEAR_RECORD. Cancel and close leave opResult null, and the dismiss override
 * forwards whatever opResult holds to the DialogListener.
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
import com.li.game.bird.util.ShareFileUtils;

/**
 * 清除记录对话框
 * 
 *
 */
public class ClearDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private int layout;
	
	private ImageView closeView;
	private TextView textView;
	
	private Button sureButton;
	private Button cancelButton;
	
	private String opResult;
	
	private DialogListener dialogResult;

	public ClearDialog(Context context, int layout) {
		super(context);
		this.context = context;
		this.layout = layout;
	}

	
	public ClearDialog(Context context, int theme, int layout, DialogListener dialogListener) {
		super(context, theme);
		this.context = context;
		this.layout = layout;
		this.dialogResult = dialogListener;
		setCanceledOnTouchOutside(false);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		
		sureButton = findViewById(R.id.dClearSureButtonId);
		sureButton.setOnClickListener(this);
		
		cancelButton = findViewById(R.id.dClearCancelButtonId);
		cancelButton.setOnClickListener(this);
		
		closeView = findViewById(R.id.dClearCloseId);
		closeView.setOnClickListener(this);
		
		textView = findViewById(R.id.dClearTextId);
		String content = (String) textView.getText();
		
		// The layout text carries '#' placeholders, and replaceAll swaps each one for the top
		// score read through ShareFileUtils under TOP_FLAG, defaulting to 0; for example 'Best: #'
		// with 57 stored becomes 'Best: 57'.
		int topScore = ShareFileUtils.getInt(Constant.TOP_FLAG, 0);
		content = content.replaceAll("#", topScore + "");
		
		textView.setText(content);
	}

	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		
		switch (vId) {
		case R.id.dClearSureButtonId:
			opResult = Constant.OP_CLEAR_RECORD;
			break;
		case R.id.dClearCancelButtonId:
			break;
		case R.id.dClearCloseId:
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
