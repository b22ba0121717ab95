/*
 * Edits the user's display name. It fills the field from the stored "userName", checks the trimmed
 * input on save, and sends it through updateUserProfile with the login user id and the package
 * name. A progress dialog is shown before the call and dismissed in both callbacks. Only a body
 * whose status is "success" stores the returned name and photo and closes the screen. Any other
 * answer or a failed call shows a toast and keeps the screen open, so the user can try again.
 */
package gk.gkquizgame.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.midanix.PageAdsAppCompactActivity;

import gk.gkquizgame.AppApplication;
import gk.gkquizgame.R;
import gk.gkquizgame.bean.LoginUserResponse;
import gk.gkquizgame.util.SharedPrefUtil;
import gk.gkquizgame.util.SupportUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the user's name. The server's answer (name and photo) is stored for the profile screen.
 */
public class EditProfileActivity extends PageAdsAppCompactActivity implements View.OnClickListener {

    private EditText etName;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.profile_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etName = findViewById(R.id.et_name);
        // The same key is rewritten in onResponse, so the next visit shows the name the server
        // returned.
        etName.setText(SharedPrefUtil.getString("userName"));
        findViewById(R.id.bt_save).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Updating...");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_save) {
            // Trimming makes a name of only spaces count as empty, so it is never sent.
            String name = etName.getText().toString().trim();
            if (SupportUtil.isEmptyOrNull(name))
                Toast.makeText(this, R.string.profile_empty_name, Toast.LENGTH_SHORT).show();
            else
                updateProfile(name);
        }
    }

    /**
     * Only the name changes here; the fields left null are not sent.
     */
    private void updateProfile(String name) {
        // Any exception from showing the dialog is ignored, so the request is still sent.
        try {
            progressDialog.show();
        } catch (Exception ignored) {
        }
        // The name goes as a text/plain body; every other profile part is passed as null or 0.
        RequestBody nameBody = RequestBody.create(MediaType.parse("text/plain"), name);
        AppApplication.getInstance().getNetworkObject().updateUserProfile(null,
                AppApplication.getInstance().getLoginSdk().getUserId(), 0, nameBody, null,
                null, null, 0, null, null, 0, null, null, null, getPackageName())
                .enqueue(new Callback<LoginUserResponse>() {
                    @Override
                    public void onResponse(Call<LoginUserResponse> call, Response<LoginUserResponse> response) {
                        dismissProgress();
                        LoginUserResponse bean = response.body();
                        // Retrofit gives a null body for a non-success HTTP code, so that case and
                        // any status other than "success" (in any letter case) both end in the
                        // error toast.
                        if (bean != null && "success".equalsIgnoreCase(bean.getStatus())) {
                            // The stored name is the server's answer, not the typed text.
                            SharedPrefUtil.setString("userName", bean.getName());
                            SharedPrefUtil.setString("photoUrl", bean.getPhotoUrl());
                            finish();
                        } else {
                            Toast.makeText(EditProfileActivity.this, R.string.profile_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginUserResponse> call, Throwable t) {
                        // Dismissed before the toast so the user can press save again.
                        dismissProgress();
                        Toast.makeText(EditProfileActivity.this, R.string.profile_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Errors from dismissing are ignored, so both callbacks can call this whatever state the
     * dialog is in.
     */
    private void dismissProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
