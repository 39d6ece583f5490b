/*
 * When save is pressed, reads the typed code and, if it is exactly four digits, stores it under
 * "Passcode", sets "SetPasscode" to "Yes" and finishes with RESULT_OK. Any other input only shows
 * a toast.
 */
package ios.iphone.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import unnamed.PreferenceUtil;
import unnamed.ToastUtil;

/**
 * Sets the four-digit passcode and switches it on; LockSetting reads the result.
 */
public class SetCPasscodeActivity extends Activity implements View.OnClickListener {
    EditText passcodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_passcode);
        passcodeEdit = (EditText) findViewById(R.id.edit_passcode);
        findViewById(R.id.btn_save_passcode).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String passcode = passcodeEdit.getText().toString();
        // matches needs the whole text to fit the pattern, so "123" and "12345" are refused and
        // "4821" is kept. On a refusal nothing is written and the screen stays open.
        if (passcode.matches("\\d{4}")) {
            PreferenceUtil.putString(this, "Passcode", passcode);
            PreferenceUtil.putString(this, "SetPasscode", "Yes");
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            ToastUtil.show(this, "Enter 4 digits");
        }
    }
}
