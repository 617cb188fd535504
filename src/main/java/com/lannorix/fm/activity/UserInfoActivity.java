/*
 * Loads the profile, shows it, and lets the user replace its parts. A new avatar is picked by
 * camera or gallery, cropped to a 200-pixel square by a crop app or locally, then compressed to
 * PNG and uploaded. After the upload, uploadAvatar attaches the returned url to the profile.
 * userInfo, imageUrl and avatarBitmap are shared by the loading, avatar and save paths, so a
 * profile that never loaded is replaced by a blank UserInfo before anything is sent.
 * onActivityResult sends each request code's reply back into this flow.
 */
package com.lannorix.fm.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.image.ImageSizes;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.common.widget.TextProgressDialog;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.lib.api2.util.ImageLoader;
import com.lannorix.lib.api2.util.StringUtil;

import image.crop.option.CropOption;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料: avatar (camera or gallery, cropped, uploaded at once), nickname (ChangeNickActivity) and
 * gender; the save action sends the profile and closes with RESULT_OK.
 * Requests: 1 camera, 3/4 gallery, 2 crop app, 5 nickname (answered with result 6 and "nick").
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Side in pixels of the cropped avatar; used both for the crop app's output and for the local
     * thumbnail.
     */
    private static final int AVATAR_SIZE = 200;

    /**
     * The file has a fixed name in the cache directory, so each new photo overwrites the last one.
     */
    File tempImageFile;
    Uri imageUri;
    /**
     * The avatar url that is sent with the profile; it is first filled from the loaded profile.
     */
    String imageUrl;
    /**
     * The last picture cropped here; refreshUserData prefers it to imageUrl, so a reload does not
     * replace a freshly chosen avatar.
     */
    Bitmap avatarBitmap;
    ImageView userImage;
    TextView sexView;
    TextView nickView;
    View progressView;
    View contentView;
    View errorView;
    TextProgressDialog progressDialog;
    /** The loaded profile, sent back by the save action. */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        DTActionBar actionBar = (DTActionBar) findViewById(R.id.header);
        actionBar.setLeftItem(new DTActionBar.ActionBarItem(getString(R.string.public_back),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_bar_back)), new NavBackClickListener(this));
        actionBar.addAction(DTActionBar.Position.RIGHT, new DTActionBar.ActionBarItem(getString(R.string.public_save), null),
                new SaveClickListener(this));
        actionBar.setTitle(getString(R.string.label_user_infos));
        progressView = findViewById(R.id.loading);
        contentView = findViewById(R.id.ll_content);
        errorView = findViewById(R.id.no_net);
        userImage = (ImageView) findViewById(R.id.user_image);
        nickView = (TextView) findViewById(R.id.user_name);
        sexView = (TextView) findViewById(R.id.user_sex);
        errorView.setOnClickListener(this);
        findViewById(R.id.user_image_layout).setOnClickListener(this);
        findViewById(R.id.user_name_layout).setOnClickListener(this);
        findViewById(R.id.user_sex_layout).setOnClickListener(this);
        // Only the path is fixed here; the file itself is not created.
        tempImageFile = new File(getCacheDir(), "avatar_temp.jpg");
        loadUserInfo();
    }

    private void loadUserInfo() {
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        ApiClientProvider.createClient().getUserInfo(this, new LoadUserInfoCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The no-network view retries the whole load.
            case R.id.no_net:
                loadUserInfo();
                break;
            case R.id.user_image_layout:
                // Index 0 of the dialog is the camera and index 1 is the gallery;
                // PickImageClickListener gets the tapped index.
                new AlertDialog.Builder(this).setItems(new String[]{"拍照", "从相册选择"}, new PickImageClickListener(this)).show();
                break;
            case R.id.user_name_layout:
                // Nickname editing waits for a loaded profile, because the profile goes to
                // ChangeNickActivity as the "even" extra; request code 5.
                if (userInfo != null) {
                    startActivityForResult(new Intent(this, ChangeNickActivity.class)
                            .putExtra("nick", nickView.getText().toString()).putExtra("even", userInfo), 5);
                }
                break;
            case R.id.user_sex_layout:
                // GenderClickListener gets the index in the order male, female, secret.
                new AlertDialog.Builder(this).setItems(new String[]{getString(R.string.me_user_male),
                        getString(R.string.me_user_female), getString(R.string.me_user_secret)}, new GenderClickListener(this)).show();
                break;
            default:
                break;
        }
    }

    /** Shows the profile of a user_info reply; a reply without one shows the retry view until something loaded. */
    final void refreshUserData(ApiResponse response) {
        // The spinner hides on every reply, including a null one.
        progressView.setVisibility(View.GONE);
        if (response != null && response.getData() instanceof UserInfo) {
            userInfo = (UserInfo) response.getData();
            imageUrl = userInfo.getImage_url();
            nickView.setText(userInfo.getReal_name());
            // A locally cropped picture wins over the server url, and an empty url falls back to
            // the default head.
            if (avatarBitmap != null) {
                userImage.setImageBitmap(avatarBitmap);
            } else if (StringUtil.isEmpty(imageUrl)) {
                userImage.setImageResource(R.drawable.ic_default_head);
            } else {
                ImageLoader.displayImage(imageUrl, userImage, new ImageLoader.DisplayOptions(R.drawable.ic_default_head,
                        ImageSizes.thumbSize, 0), new ImageLoader.ImageDisplayConfig(true));
            }
            contentView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else if (userInfo == null) {
            contentView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    final void saveProfile() {
        // Without a loaded profile, the save sends a new UserInfo that has only the nickname and
        // image url set.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // The name is read from the view, which may already hold the value returned by
        // ChangeNickActivity.
        userInfo.setReal_name(nickView.getText().toString());
        userInfo.setImage_url(imageUrl);
        ApiClientProvider.createClient().updateUserInfo(this, userInfo, new SaveProfileCallback(this));
    }

    /** Makes the uploaded picture (imageUrl) the user's avatar. */
    final void uploadAvatar() {
        // The view's nickname is copied only into a new profile; a loaded profile keeps the name
        // it already holds.
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setReal_name(nickView.getText().toString());
        }
        userInfo.setImage_url(imageUrl);
        ApiClientProvider.createClient().updateUserInfo(this, userInfo, new AvatarUploadCallback(this));
    }

    /**
     * Crops imageUri to a square: through the crop app (a chooser when there are several), or here
     * when no app offers cropping.
     */
    final void startCrop() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // A file Uri is turned into a content Uri, and the read grant lets the crop app open it.
        intent.setDataAndType(shareable(imageUri), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The extras ask for a 1:1 crop scaled to 200×200. return-data asks for the result bitmap
        // in the "data" extra, which request 2 reads.
        intent.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", AVATAR_SIZE)
                .putExtra("outputY", AVATAR_SIZE).putExtra("scale", true).putExtra("return-data", true);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
        // With no app that can handle the crop action, the crop is done here and the upload starts
        // at once.
        if (apps.isEmpty()) {
            setAvatar(cropHere(imageUri));
            return;
        }
        ArrayList<CropOption> options = new ArrayList<CropOption>();
        String[] names = new String[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo app = apps.get(i);
            CropOption option = new CropOption();
            // Each option is a copy of the crop intent aimed at one app, so it keeps the data,
            // flags and extras.
            option.intent = new Intent(intent).setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
            options.add(option);
            // names[i] belongs to options[i], so an index chosen in the dialog selects the
            // matching app.
            names[i] = String.valueOf(app.loadLabel(pm));
        }
        if (options.size() == 1) {
            startActivityForResult(options.get(0).intent, 2);
        } else {
            // With several apps the user picks one; ItemSelectDialogListener gets the options and
            // the chosen index.
            new AlertDialog.Builder(this).setItems(names, new ItemSelectDialogListener(this, options))
                    .setOnCancelListener(new CameraCancelListener(this)).show();
        }
    }

    /** A content Uri for a file of ours, so that the camera and crop apps may use it. */
    final Uri shareable(Uri uri) {
        // file: Uris go through FileProvider, whose authority must match the provider declared for
        // this package. Other Uris, and null, pass through unchanged. A file: Uri handed to
        // another app throws FileUriExposedException on Android 7 and later.
        return uri != null && "file".equals(uri.getScheme())
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(uri.getPath())) : uri;
    }

    private Bitmap cropHere(Uri uri) {
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the image size into outWidth and outHeight.
            opts.inJustDecodeBounds = true;
            decode(uri, opts);
            opts.inJustDecodeBounds = false;
            // For example, 1000×800 gives 800/200 = 4, so the image decodes at 250×200 and
            // extractThumbnail then center-crops it to 200×200. A side under 200 gives 0, which
            // max raises to 1.
            opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / AVATAR_SIZE);
            Bitmap bitmap = decode(uri, opts);
            return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, AVATAR_SIZE, AVATAR_SIZE);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options opts) throws Exception {
        // Each pass opens its own stream, because the size pass has already used up the first one.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
    }

    /** Uploads the cropped picture; AvatarUrlCallback then makes it the avatar. */
    private void setAvatar(Bitmap bitmap) {
        // A null bitmap shows the photo error and uploads nothing.
        if (bitmap == null) {
            Toast.makeText(this, getString(R.string.userinfo_toast_photo_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The bitmap is kept before the upload so that a later profile refresh shows it.
        avatarBitmap = bitmap;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        progressDialog = new TextProgressDialog(this, "正在上传头像");
        // An outside tap cannot close the dialog while the upload runs.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        ApiClientProvider.createClient().uploadAvatar(this, png.toByteArray(), new AvatarUrlCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname request is handled before the RESULT_OK check, because ChangeNickActivity
        // replies with result 6. The screen then reports RESULT_OK even if the save is never
        // tapped.
        if (requestCode == 5) {
            if (resultCode == 6 && data != null) {
                nickView.setText(data.getStringExtra("nick"));
                setResult(RESULT_OK);
            }
            return;
        }
        // For the image requests, a cancelled or failed reply leaves every field unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // The camera photo is handled by CameraPhotoWaitTask rather than here.
                new CameraPhotoWaitTask(this).execute();
                break;
            case 3:
            case 4:
                // Gallery requests 3 and 4 return the picked Uri in getData; a reply without one
                // is ignored.
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                    startCrop();
                }
                break;
            case 2:
                // If the crop app returned no "data" bitmap, the same picture is cropped here
                // instead.
                Bitmap cropped = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                setAvatar(cropped != null ? cropped : cropHere(imageUri));
                break;
            default:
                break;
        }
    }

    /** The path of a file Uri (the camera's output file). */
    static String getFilePath(Context context, Uri uri) {
        // Returns the Uri's path part and ignores context; for a content Uri this path does not
        // name a file.
        return uri.getPath();
    }
}
