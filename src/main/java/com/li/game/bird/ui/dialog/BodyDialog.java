/*
 * Modal dialog that shows the body count text from BodyManager and reports the user's choice
 * through a DialogListener. onCreate inflates the given layout and fills the views. When
 * BodyManager says no body needs to be added, it swaps the title and button labels. A click on the
 * close icon or the button records a result string and dismisses the dialog. The dismiss override
 * then passes that string to the listener, so each call to dismiss, including one made by the
 * system, produces a callback.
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
import com.li.game.bird.manager.BodyManager;

/**
 * 小鸟身体增加提示对话框
 * 
 *
 */
public class BodyDialog extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private int layout;
	
	private ImageView closeView;
	private TextView titleText;
	
	private TextView numberText;
	private Button opButton;
	private boolean isNeed;
	private String opResult;
	
	private DialogListener dialogResult;
	
	/**
	 * create BodyDialog
	 * 
	 * @param context
	 * @param theme
	 * @param layout
	 * @param dialogListener
	 */
	public BodyDialog(Context context, int theme, int layout, DialogListener dialogListener) {
		super(context, theme);
		this.context = context;
		this.layout = layout;
		this.dialogResult = dialogListener;
		setCanceledOnTouchOutside(false);
	}
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		
		closeView = findViewById(R.id.dBodyCloseId);
		closeView.setOnClickListener(this);
		
		titleText = findViewById(R.id.dBodyTitleId);
		
		numberText = findViewById(R.id.dBodyNumId);
		numberText.setText(BodyManager.getInstance().getBodyText());
		
		opButton = findViewById(R.id.dBodyButtonId);
		opButton.setOnClickListener(this);
		
		isNeed = BodyManager.getInstance().isNeedAddBody(); //是否小鸟需要增加身体
		if(!isNeed) {
			titleText.setText(context.getResources().getString(R.string.fullBodyTitle));
			opButton.setText(context.getResources().getString(R.string.runGameText));
		}
	}
	
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		
		switch (vId) {
		case R.id.dBodyCloseId:
			opResult = Constant.OP_UI_TURN;
			break;
			
		case R.id.dBodyButtonId:
			// When no body is needed, the button leaves opResult as it is, so the listener
			// receives whatever it already holds, which is null on a fresh dialog.
			if(isNeed) {
				opResult = Constant.OP_ADD_BODY;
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
