/*
 * Click listener whose action code selects the branch. Code 0 passes the target and view to a
 * static handler. Any other code calls k on the target with the negation of its l0 field.
 */
package util;

import android.view.View;

import com.chartboost.sdk.impl.r9_2;
import com.chartboost.sdk.impl.r9_2$b;

import io.bidmachine.media3.ui.c_2;

public final class ClickAdapter implements View.OnClickListener{

	public final int type;
	public final Object target;

	public ClickAdapter(Object src,int action){
		type = action;
		target = src;
	}

	@Override
	public final void onClick(View view){
		switch (type){
		case 0:
			r9_2$b.a((r9_2) target,view);
			return;
		default:
			// Any nonzero code assumes the target is a c_2; another type fails with
			// ClassCastException only when clicked.
			c_2 playerView = (c_2)target;
			playerView.k(!playerView.l0);
			return;
		}
	}
}
