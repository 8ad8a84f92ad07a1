/*
 * Shows a full-screen popup with the latest version, its description and two buttons, and can
 * download the update package and open the system installer. The constructor fills in the text
 * from the version data and hides the later button when forceUpdate is set. One caller listener
 * receives the clicks of both buttons. startDownloadAPK runs download on a new thread and posts
 * progress and the outcome back through the main-thread handler. On success it opens the installer
 * and clicks the later button with tag "success", so the listener can tell a finished download
 * from a user tap.
 */
package mobi.talrolor.cactus.widget.custompopwin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.entitys.CheckVersionReturn;

/**
 * 版本升级提示：稍后升级（强制升级时隐藏）/ 立即升级（下载安装包并打开安装）
 */
public class CheckVersionPopwin extends PopupWindow {

    private Activity activity;
    private String apkUrl;
    private TextView progressText;
    private View cancelView;
    private View sureView;
    /**
     * Every UI change made from the download thread goes through this main-thread handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public CheckVersionPopwin(Activity activity, CheckVersionReturn checkVersionReturn, boolean forceUpdate) {
        super(LayoutInflater.from(activity).inflate(R.layout.popwin_check_version, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        CheckVersionReturn.VersionData data = checkVersionReturn.getData();
        apkUrl = data.getLatestVersionUrl();
        View root = getContentView();
        ((TextView) root.findViewById(R.id.checkversion_version)).setText(
                activity.getString(R.string.widget_checkversion_version, data.getLatestVersion()));
        ((TextView) root.findViewById(R.id.checkversion_desc)).setText(data.getUpdateDescription());
        progressText = (TextView) root.findViewById(R.id.checkversion_progress);
        cancelView = root.findViewById(R.id.checkversion_cancel);
        sureView = root.findViewById(R.id.checkversion_sure);
        // With forceUpdate set, upgrading is the only choice left to the user.
        if (forceUpdate)
            cancelView.setVisibility(View.GONE);
    }

    /** 两个按钮的点击都交给这个监听 */
    public void setOnClickListener(View.OnClickListener listener) {
        // Callers tell the buttons apart by view id. A tag of "success" on the later button marks
        // the automatic click after a download.
        cancelView.setOnClickListener(listener);
        sureView.setOnClickListener(listener);
    }

    /** 下载安装包，完成后打开安装并点击“稍后升级”（tag 为 "success"） */
    public void startDownloadAPK() {
        // Disabled so a second tap can't start another download. It is enabled again only on
        // failure.
        sureView.setEnabled(false);
        progressText.setVisibility(View.VISIBLE);
        showProgress(0);
        // The external cache can return null, so the internal cache is the fallback. The fixed
        // file name makes each download overwrite the previous one.
        File dir = activity.getExternalCacheDir();
        if (dir == null)
            dir = activity.getCacheDir();
        final File apkFile = new File(dir, "cactus.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(apkFile);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadSuccess(apkFile);
                        }
                    });
                } catch (IOException e) {
                    // Any IOException, including a non-200 response, shows the failure text and
                    // lets the user tap upgrade again.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText(R.string.widget_checkversion_failed);
                            sureView.setEnabled(true);
                        }
                    });
                }
            }
        }).start();
    }

    private void download(File apkFile) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
        try {
            // A non-200 status becomes an IOException, so the caller's single catch handles it.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + conn.getResponseCode());
            // This is -1 when the server sends no length. In that case no progress is posted and
            // the text stays at 0%.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Posts only when the whole percent changes. With total 1,000,000 and
                    // 8192-byte reads, the first read gives 819200/1000000 = 0 and posts nothing,
                    // and the second gives 1 and posts 1%. At most about 100 posts reach the main
                    // thread.
                    if (total > 0 && done * 100 / total != lastPercent) {
                        // done*100 is computed as a long, so large files don't overflow int.
                        final int percent = (int) (done * 100 / total);
                        lastPercent = percent;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgress(percent);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void showProgress(int percent) {
        progressText.setText(activity.getString(R.string.widget_checkversion_downloading, percent));
    }

    private void onDownloadSuccess(File apkFile) {
        // getUriForFile needs a FileProvider registered under this authority whose paths cover the
        // chosen cache folder. Otherwise it throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK lets the installer
        // start in its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        cancelView.setTag("success");
        // performClick runs the listener even when the button is hidden by forceUpdate, so the
        // caller always learns that the download finished.
        cancelView.performClick();
    }
}
