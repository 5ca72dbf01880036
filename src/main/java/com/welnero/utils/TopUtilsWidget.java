/*
 * Builds a loading dialog that the caller must show and dismiss: it inflates the progress layout,
 * picks a circle or dot image, starts the progress animation on it, sets the message text, and
 * places the layout inside a dialog styled with TopUtilsProgressCircle.
 */
package com.welnero.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TopUtilsWidget {

	/**
	 * @return a loading dialog.
	 */
	public static Dialog createLoadingDialog(Context context, String msg, boolean circelProgressBar) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.top_utils_progress_dialog, null);// 得到加载view
		LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
		ImageView progressImage = v.findViewById(R.id.img);
		// The flag picks only the image; both choices run the same animation.
		if (circelProgressBar) {
			progressImage.setImageResource(R.drawable.top_utils_progress_circle);
		} else {
			progressImage.setImageResource(R.drawable.top_utils_progress_dot);
		}
		TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation progressAnimation = AnimationUtils.loadAnimation(context, R.anim.top_utils_progress_circle_animation);
		// 使用ImageView显示动画
		progressImage.startAnimation(progressAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.TopUtilsProgressCircle);// 创建自定义样式dialog
		// Since back cannot close it, the caller must call dismiss when loading ends.
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}
}
