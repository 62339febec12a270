/*
 * Shows a feedback form with a message field and an email field, and checks them in a fixed order
 * when the submit button is tapped. A failed check shows a short toast and keeps the user on the
 * form. A passing submission clears both fields, confirms with a toast and returns to
 * MainActivity. The toolbar arrow and the system back key lead to MainActivity in the same way.
 */
package apps.market.yung.funk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;

public class FeedBack extends AppCompatActivity {
    EditText feedbackInput, emailInput;
    Button submitButton;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        toolbar = (Toolbar) findViewById(R.id.tooolbar);
        toolbar.setTitle("Feed Back");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        // FLAG_ACTIVITY_CLEAR_TOP makes an existing MainActivity in the task come forward, with
        // the activities above it finished, rather than stacking a new copy on top of this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedBack.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        feedbackInput = (EditText) findViewById(R.id.feedback);
        emailInput = (EditText) findViewById(R.id.feedback_email);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feedback = feedbackInput.getText().toString();
                String email = emailInput.getText().toString();
                // Only the first failing check shows a toast: empty feedback, then empty email,
                // then a badly formed email.
                if (feedback == "" || feedback.equals("") || feedback.equals(null) || feedback == null)
                {
                    Toast.makeText(FeedBack.this, "Please enter feedback first..", Toast.LENGTH_SHORT).show();
                }
                else if (email == "" || email.equals("") || email.equals(null) || email == null)
                {
                    Toast.makeText(FeedBack.this, "Please enter email first..", Toast.LENGTH_SHORT).show();
                }
                else if (!isValidEmail(email))
                {
                    // A bad address clears only the email field, so the typed feedback is kept for
                    // the next try.
                    emailInput.setText("");
                    Toast.makeText(FeedBack.this, "Please enter Valid email Address..", Toast.LENGTH_SHORT).show();
                }
                else if (feedback != "" && !feedback.equals("") && !feedback.equals(null) && feedback != null
                        && email != "" && !email.equals("") && !email.equals(null) && email != null && isValidEmail(email)){
                    // Both fields are cleared before MainActivity is started.
                    feedbackInput.setText("");
                    emailInput.setText("");
                    Toast.makeText(FeedBack.this, "Feedback received successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(FeedBack.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }



            }
        });



    }

    public static final boolean isValidEmail(CharSequence str) {

        return str == null ? false : android.util.Patterns.EMAIL_ADDRESS
                .matcher(str).matches();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this screen first, and then MainActivity is brought
        // forward with the same flag the toolbar arrow uses.
        Intent intent = new Intent(FeedBack.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
