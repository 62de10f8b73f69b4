/*
 * Shows a welcome dialog with a close icon and an ask-question button. The constructor loads the
 * layout, binds both click targets and fills the greeting with the stored first name. Back presses
 * and outside touches cannot close it, so only the two buttons can. The ask button notifies the
 * listener and then closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.scbentertainer.R;

public class AskQuestionDialog extends Dialog implements View.OnClickListener {

    private FragmentActivity activity;
    private AskQuestionListener listener;
    private TextView welcomeNoteText;

    /**
     * Parameterised constructor
     */
    public AskQuestionDialog(FragmentActivity activity, AskQuestionListener listener) {
        super(activity, R.style.dialog_style_animation);
        setContentView(R.layout.dialog_ask_qus_explanation);
        this.activity = activity;
        this.listener = listener;
        bindViews();
        // Runs after bindViews, because it writes into welcomeNoteText, which bindViews looks up.
        fillWelcomeMessage();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void fillWelcomeMessage() {
        String userName = UserPreferences.getFirstName(activity);
        // With no stored first name the greeting is not formatted and the layout's own text stays.
        if(userName != null){
            welcomeNoteText.setText(String.format(activity.getResources().getString(R.string.great_choice_user), userName));
        }
    }

    private void bindViews() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tvButton = (TextView) findViewById(R.id.tv_ask_question);
        tvButton.setOnClickListener(this);
        welcomeNoteText = (TextView) findViewById(R.id.tv_welcome_note_ask);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ask_question:
                if (listener != null) {
                    listener.onAskQuestion();
                }
                // fall through to close the dialog
            case R.id.iv_close:
                this.cancel();
                break;
        }

    }


    /**
     * Interface to register for Confirmation Click Event.
     */
    public interface AskQuestionListener {
        void onAskQuestion();
    }

}
