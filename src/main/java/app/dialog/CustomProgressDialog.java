/*
 * A progress dialog with the app's simple style and progress layout; a touch outside cancels it
 * unless a caller turns that off.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalmefen.scbentertainer.R;

public class CustomProgressDialog extends Dialog{
    public CustomProgressDialog(Context context){
        super(context, R.style.dialog_style_simple);
        setContentView(R.layout.layout_custom_progress_diloag);
        setCanceledOnTouchOutside(true);
    }
}
