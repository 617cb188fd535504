/*
 * Asks the server for a newer app version, shows a result or update dialog depending on the
 * answer, and notifies a single registered listener. check keeps the context weakly and sends the
 * request with the app channel. Both callbacks do nothing once cancel() has run after that, and
 * they record the outcome in the not_new_version flag of the default preferences. The update
 * dialog can start DownloadAppService with the install URL, exit the app on forced updates, or
 * store a per-version never-show flag that automatic checks read.
 */
package com.lannorix.lib.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.PreferenceStore;
import com.lannorix.fm.business.services.DownloadAppService;
import com.lannorix.fm.common.app.AppManager;
import com.lannorix.fm.common.util.dialog.ConfirmCallback;
import com.lannorix.fm.common.util.dialog.MessageDialog;
import com.lannorix.fm.common.widget.CommonDialog;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.model.App;
import com.lannorix.lib.api2.model.Update;

import java.lang.ref.WeakReference;

/**
 * 升级检查
 * 
 * > check 检查更新，有更新时弹出升级对话框
 * > setListener 用于获取检查更新的结果
 */
public final class UpdateChecker {
    
    /**
     * Created on the first getInstance call. check, cancel and the listener all act on this one
     * shared object.
     */
    private static UpdateChecker instance;
    
    private AppSettings prefs;
    WeakReference<Context> contextRef;
    /**
     * Each check resets this, so cancel() silences only the callbacks of a check that has already
     * started.
     */
    boolean checkCancelled;
    UpdateListener updateListener;
    
    public static UpdateChecker getInstance(){
        if(instance == null){
            instance = new UpdateChecker();
        }
        return instance;
    }
    
    public final void cancel(){
        checkCancelled = true;
    }
    
    public final void check(final Context context, final boolean manual){
        this.checkCancelled = false;
        if(context == null){
            return;
        }
        
        // Holding the context weakly lets the dialogs return early if it is collected before the
        // response arrives.
        contextRef = new WeakReference<Context>(context);
        prefs = AppSettings.getInstance();
        LannoRixApplication appContext = LannoRixApplication.getInstance();
        String channel = AppInfoHelper.getChannel(appContext);
        ApiClientProvider.createClient().checkUpdate(context, channel, new ApiCallback() {

            @Override
            public void onSuccess(ApiResponse result) {
                if (checkCancelled) {
                    return;
                }
                
                Update update = (Update) result.getData();
                // With no update data, a manual check shows the no-update dialog, tells the
                // listener false and stores not_new_version false. An automatic check just
                // returns, with no listener call and no flag write.
                if(update == null){
                    if(manual){
                        showResultDialog(1);
                        if(updateListener != null){
                            updateListener.onUpdateChecked(false);
                        }
                        AppSettings
                            .getDefaultPrefs()
                            .putBoolean("not_new_version", false)
                            .applyChanges();
                    }
                    return;
                }
                
                if(updateListener != null){
                    updateListener.onUpdateChecked(true);
                }
                // Stored true on this path, where an update exists, and false on the manual
                // no-update path and on failure.
                AppSettings
                .getDefaultPrefs()
                .putBoolean("not_new_version", true)
                .applyChanges();
                
                
                String version = update.getVersion();
                // The flag lives in its own preferences file under a key made of the prefix plus
                // the version, so ticking the box silences only that version.
                boolean donotShow = AppSettings.getPreferences("never_show_update_dialog").getBoolean("never_show_update_dialog" + version, false);
                
                // A manual check always shows the dialog with safeBack true, even for forced
                // updates. Automatic checks show ShowDialog notices unless the flag is set, always
                // show ForceUpdate notices with safeBack false, and show nothing for any other
                // notice type.
                if(manual){
                    //手动检查更新
                    showUpdateDialog(update, true);
                }else{
                    //自动弹出更新框，如果该版本用户没有选择过"不再提醒"，则每次都提示
                    if (update.getNoticeType() == Update.NoticeType.ShowDialog) {
                        if(donotShow == false){
                            showUpdateDialog(update, true);
                        }
                    }else if(update.getNoticeType() == Update.NoticeType.ForceUpdate){
                        showUpdateDialog(update, false);
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse result) {
                if (checkCancelled) {
                    return;
                }
                
                // On failure, the type 0 dialog appears only for manual checks, but the listener
                // is always told false.
                if(manual){
                    //检查更新失败
                    showResultDialog(0);
                }
                
                if(updateListener != null){
                    updateListener.onUpdateChecked(false);
                }
                AppSettings
                .getDefaultPrefs()
                .putBoolean("not_new_version", false)
                .applyChanges();
            }
        });
    }
    
    /**
     * type 0 is used for a failed check: a dialog_new_version layout closed by its make_sure
     * button. type 1 is used for no update: a CommonDialog with a single button. Other values show
     * nothing.
     */
    private void showResultDialog(int type){
        final Context context = contextRef.get();
        if(context == null){
            return;
        }

        if (type == 0) {
            final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_version, null);
            view.findViewById(R.id.make_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }else if(type == 1){
            new CommonDialog.Builder(context)
                    .setTitle(context.getString(R.string.public_dialog_no_update_title))
                    .setContent(context.getString(R.string.public_dialog_no_update_get_error))
                    .showSingleButton()
                    .show();
        }

    }
    
    private void showUpdateDialog(final Update update, boolean safeBack) {
        
        final Context context = contextRef.get();
        if(context == null){
            return;
        }
        
        final String version = update != null ? update.getVersion() : "";
        
        ConfirmCallback cancelCallback = null;
        int cancelResid = R.string.public_dialog_update_show_later;
        // For forced updates the second button gets the exit-app label and exits through
        // AppManager. Otherwise it reads show-later and has no callback.
        if(update.getNoticeType() == Update.NoticeType.ForceUpdate){
            cancelCallback = new ConfirmCallback() {
                
                @Override
                public void onConfirm() {
                    AppManager.getInstance().exitApp(context);
                }
            };
            
            cancelResid = R.string.public_dialog_update_exit_app;
        }
        
        MessageDialog.showWithType(
                context,
                update.getContent(),
                R.string.player_wechat_now,
                cancelResid,
                R.drawable.tips, 
                new ConfirmCallback() {

                    @Override
                    public void onConfirm() {
                        
                        // Re-reads the weak reference at click time and does nothing if the
                        // context is gone.
                        Context context = contextRef.get();
                        if(context == null){
                            return;
                        }

                        // The App record carries the install URL, type 1, and a title made of the
                        // app name plus the version. DownloadAppService receives it under
                        // add_to_app_download, and the toast shows the prefix string followed by
                        // that title.
                        App app = new App();
                        app.setInstallAddress(update.getInstallURL());
                        String version = update != null ? update.getVersion() : "";
                        app.setAppType(1);

                        //更新文案
                        String title = context.getString(R.string.public_app_name) + " " +  version;
                        app.setTitle(title);
                        
                        Intent downloadIntent = new Intent(context, DownloadAppService.class);
                        downloadIntent.setAction("add_to_app_download");
                        downloadIntent.putExtra("extra_download_app", app);
                        
                        Toast.makeText(context, context.getString(R.string.public_update_download_text_prefix) + title, Toast.LENGTH_SHORT).show();
                        context.startService(downloadIntent);

                    }
                }, 
                cancelCallback,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes the checkbox state at once on each change, under the same
                        // per-version key that check reads.
                        PreferenceStore prefs = AppSettings.getPreferences("never_show_update_dialog");
                        prefs.putBoolean("never_show_update_dialog" + version, isChecked);
                        prefs.applyChanges();
                    }
                    
                }, safeBack);
    }
    
    /**
     * Only one listener is held; setting a new one replaces the old. The check callbacks call it
     * only when it is non-null.
     */
    public final void setListener(UpdateListener l){
        this.updateListener = l;
    }
    
    public final void clearListener(){
        this.updateListener = null;
    }
    
    public static interface UpdateListener{
        /**
         * 检查更新完成
         * @param isHasUpdate 是否有新版本
         */
        void onUpdateChecked(boolean isHasUpdate);
    }
 }
