/*
 * Shows the signed-in user's name, points and profile photo, read from shared preferences, and
 * offers buttons to edit the profile or share the app. onCreateView inflates the layout, then
 * initViews binds the views and click listeners, then loadData fills them, so loadData relies on
 * the views already being bound. onClick routes both buttons by view id.
 */
package gk.gkquizgame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import gk.gkquizgame.R;
import gk.gkquizgame.activity.EditProfileActivity;
import gk.gkquizgame.util.CircleTransform;
import gk.gkquizgame.util.SharedPrefUtil;
import gk.gkquizgame.util.SupportUtil;

public class UserProfileFragment extends Fragment implements View.OnClickListener {

    private View view;
    private TextView tvUserName, tvPoints;
    private AppCompatImageView ivProfilePic;
    /**
     * Host activity, captured in onCreateView; onClick uses it as the context for starting the
     * edit screen and for sharing.
     */
    private Activity activity;

    private String photoUrl;
    private String userName;
    private int points;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.frag_profile, container, false);

        activity = getActivity();

        initViews();
        // Preferences are read only here, when the view is created, so edits made elsewhere appear
        // only once the view is built again.
        loadData();

        return view;
    }

    private void initViews() {
        tvUserName = view.findViewById(R.id.tvUserName);
        tvPoints = view.findViewById(R.id.tvUserPoints);
        ivProfilePic = view.findViewById(R.id.ivProfilePic);
        view.findViewById(R.id.ll_edit_profile).setOnClickListener(this);
        view.findViewById(R.id.ll_share_app).setOnClickListener(this);
    }

    private void loadData() {

        userName = SharedPrefUtil.getString("userName");
        photoUrl = SharedPrefUtil.getString("photoUrl");
        points = SharedPrefUtil.getInt("userPoints");


        // With no photo URL the default person icon is set directly. With one, a value such as
        // "abc.jpg" becomes the user image base URL followed by "abc.jpg", while full http or
        // https URLs are used as they are.
        if (!SupportUtil.isEmptyOrNull(photoUrl)) {

            // Relative photo paths are resolved against the user image base URL
            if (!(photoUrl.startsWith("http://") || photoUrl.startsWith("https://"))) {
                photoUrl = SupportUtil.getUserImageUrl() + photoUrl;
            }

            // Picasso loads asynchronously and shows the person icon until the image arrives. It
            // scales the image to 125x125 with a centre crop, then applies CircleTransform.
            Picasso.get()
                    .load(photoUrl)
                    .resize(125, 125)
                    .centerCrop()
                    .placeholder(R.drawable.ic_person_black_24dp)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        } else {
            ivProfilePic.setImageResource(R.drawable.ic_person_black_24dp);
        }
        tvUserName.setText(userName);
        tvPoints.setText("Available points : " + points);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_edit_profile:

                intent = new Intent(activity, EditProfileActivity.class);
                intent.putExtra("type", false);
                activity.startActivity(intent);

                break;

            case R.id.ll_share_app:
                SupportUtil.share("", activity);
                break;

        }// end of switch statement

    }
}
