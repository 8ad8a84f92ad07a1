/*
 * Shows a project's picture and audio attachments. When editable, it also lets the user add
 * photos, record audio clips and long-press to remove items. The attachments list is the one
 * record of what is attached: onCreate fills it from '|'-separated strings in the arguments, and
 * initView builds one view per entry. addAttachment appends to the list and the screen together,
 * and a long press removes from both. Tapping a picture opens ScanPhotoActivity over all pictures;
 * tapping an audio item toggles playback through a single MediaPlayer. The record label toggles a
 * single MediaRecorder, and each finished clip becomes a new audio attachment.
 */
package mobi.talrolor.cactus.fragment.project;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.MobiAppInfos;
import mobi.talrolor.cactus.fragment.activitys.base.BaseFragment;
import mobi.talrolor.cactus.fragment.photo.AddPhotoActivity;
import mobi.talrolor.cactus.fragment.photo.ScanPhotoActivity;
import mobi.broil.library.utils.PixelUtil;
import mobi.broil.library.utils.StringUtil;
import mobi.broil.library.widget.custompopwin.SelectPhotoPopwin;

/**
 * 项目附件（图片和语音）：查看，可编辑时添加图片、录音、长按删除
 */
public class ProjectAddAttachFragment extends BaseFragment {

    private static final String ARG_PICS = "dec_pics";
    private static final String ARG_AUDIOS = "dec_audios";
    private static final String ARG_EDITABLE = "editable";
    private static final int REQUEST_PHOTO = 200;
    private static final int REQUEST_RECORD_AUDIO = 201;
    /**
     * RESULT_PHOTO matches the code AddPhotoActivity returns for non-avatar images.
     * REQUEST_RECORD_AUDIO has the same value but is only compared in the permission callback, so
     * the two never meet.
     */
    private static final int RESULT_PHOTO = 201;

    @Bind(R.id.attach_picture_layout)
    LinearLayout pictureLayout;
    @Bind(R.id.attach_audio_layout)
    LinearLayout audioLayout;
    @Bind(R.id.attach_button_layout)
    View buttonLayout;
    @Bind(R.id.attach_record)
    TextView recordText;

    /**
     * Holds attachments in display order. getAttachments returns this same list, so callers see
     * later additions and removals.
     */
    private List<ProjectAttachment> attachments = new ArrayList<>();
    private boolean editable = true;
    private int audioCount;
    private SelectPhotoPopwin selectPhotoPopwin;
    /**
     * Non-null while a recording runs; onRecordClick uses it to choose between starting and
     * stopping.
     */
    private MediaRecorder recorder;
    private String recordPath;
    private MediaPlayer player;
    private String playingPath;

    public ProjectAddAttachFragment() {
    }

    /**
     * dec_pics and dec_audios are '|'-separated lists and may be null or empty. Passing false for
     * editable hides the add buttons and leaves long-press removal unwired.
     */
    public static ProjectAddAttachFragment newInstance(String dec_pics, String dec_audios, boolean editable) {
        ProjectAddAttachFragment fragment = new ProjectAddAttachFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PICS, dec_pics);
        args.putString(ARG_AUDIOS, dec_audios);
        args.putBoolean(ARG_EDITABLE, editable);
        fragment.setArguments(args);
        return fragment;
    }

    public List<ProjectAttachment> getAttachments() {
        return attachments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Entries are added here, while initView only builds views from the list, so a second
        // initView call adds no duplicates.
        if (args != null) {
            editable = args.getBoolean(ARG_EDITABLE, true);
            addUrls(args.getString(ARG_PICS), ProjectAttachment.AttachType.Attach_Picture);
            addUrls(args.getString(ARG_AUDIOS), ProjectAttachment.AttachType.Attach_Audio);
        }
    }

    private void addUrls(String urls, ProjectAttachment.AttachType type) {
        if (StringUtil.isNullOrEmpty(urls))
            return;
        // split takes a regex, so the pipe is escaped. Empty pieces from doubled separators are
        // skipped; for example, "a.jpg||b.jpg" yields two pictures.
        for (String url : urls.split("\\|")) {
            if (!StringUtil.isNullOrEmpty(url))
                attachments.add(new ProjectAttachment(url, type));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_project_add_attach;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are rebuilt from the list, so audioCount restarts and the audio labels are
        // numbered from 1 again.
        buttonLayout.setVisibility(editable ? View.VISIBLE : View.GONE);
        audioCount = 0;
        for (ProjectAttachment attachment : attachments)
            addAttachView(attachment);
    }

    @Override
    public void initData() {
    }

    private void addAttachment(ProjectAttachment attachment) {
        attachments.add(attachment);
        addAttachView(attachment);
    }

    /**
     * Creates the view for one attachment and appends it to the matching container. It does not
     * touch the list, which onCreate, addAttachment and the long-press handler manage.
     */
    private void addAttachView(final ProjectAttachment attachment) {
        final View view;
        if (attachment.getType() == ProjectAttachment.AttachType.Attach_Picture) {
            int size = PixelUtil.dp2px(80);
            ImageView imageView = new ImageView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(0, 0, PixelUtil.dp2px(6), PixelUtil.dp2px(6));
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(toUri(attachment.getPath()), imageView,
                    MobiAppInfos.ImageLoaderOptions.getItemImageOptions());
            pictureLayout.addView(imageView);
            view = imageView;
        } else {
            TextView textView = new TextView(mActivity);
            // The pre-increment gives the first audio item number 1. A removed clip's number is
            // not reused by later recordings.
            textView.setText(getString(R.string.project_attach_audio, ++audioCount));
            textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_text_black));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_media_play, 0, 0, 0);
            textView.setPadding(0, 0, 0, PixelUtil.dp2px(6));
            audioLayout.addView(textView);
            view = textView;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachment.getType() == ProjectAttachment.AttachType.Attach_Picture)
                    scanPicture(attachment);
                else
                    playAudio(attachment.getPath());
            }
        });
        // Removal is only wired when editable. Returning true consumes the long press, so no click
        // follows it.
        if (editable) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Removes this exact attachment object, then its view from whichever container
                    // holds it.
                    attachments.remove(attachment);
                    ((ViewGroup) v.getParent()).removeView(v);
                    return true;
                }
            });
        }
    }

    private String toUri(String path) {
        return path.contains("://") ? path : "file://" + path;
    }

    /**
     * Builds the URL list from pictures only and records the tapped picture's index within it. For
     * example, with attachments [audio, pic A, pic B], tapping B opens the viewer at position 1.
     * The comparison is by identity, so equal paths do not confuse the index.
     */
    private void scanPicture(ProjectAttachment picture) {
        List<String> urls = new ArrayList<>();
        int position = 0;
        for (ProjectAttachment attachment : attachments) {
            if (attachment.getType() != ProjectAttachment.AttachType.Attach_Picture)
                continue;
            if (attachment == picture)
                position = urls.size();
            urls.add(toUri(attachment.getPath()));
        }
        ScanPhotoActivity.jumpScanPhotoActivity(mActivity, urls.toArray(new String[urls.size()]), position);
    }

    private void playAudio(String path) {
        // Tapping the clip that is playing only stops it. Tapping another clip stops the current
        // one and starts the new one, so at most one player exists.
        boolean wasPlaying = path.equals(playingPath);
        stopPlaying();
        if (wasPlaying)
            return;
        playingPath = path;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // Reaching the end releases the player and clears playingPath, so the next tap on the same
        // item plays it again.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        // A bad path or unsupported source releases the player and shows the failure toast.
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            stopPlaying();
            showToast(getString(R.string.project_attach_play_fail));
        }
    }

    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
        playingPath = null;
    }

    /**
     * Shows the photo source popup at the bottom of the screen. Its options are told apart by view
     * tag, and both start AddPhotoActivity with REQUEST_PHOTO; taps on views with any other tag
     * only dismiss the popup.
     */
    @OnClick(R.id.attach_add_picture)
    void onAddPictureClick(View view) {
        selectPhotoPopwin = new SelectPhotoPopwin(mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhotoPopwin.dismiss();
                if ("take_photo".equals(v.getTag()))
                    AddPhotoActivity.jumpActivityWithType(mActivity, SelectPhotoPopwin.AddType.PHOTO_CAMERA, REQUEST_PHOTO);
                else if ("gallery".equals(v.getTag()))
                    AddPhotoActivity.jumpActivityWithType(mActivity, SelectPhotoPopwin.AddType.PHOTO_GALLERY, REQUEST_PHOTO);
            }
        });
        selectPhotoPopwin.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @OnClick(R.id.attach_record)
    void onRecordClick() {
        if (recorder != null) {
            stopRecording();
            return;
        }
        // Without the microphone permission, recording waits for onRequestPermissionsResult, which
        // calls this method again once permission is granted.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            return;
        }
        stopPlaying();
        recordPath = new File(mActivity.getCacheDir(), "record_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder and output file, then
        // prepare and start. Each clip goes to a new timestamped AMR narrowband file in the
        // internal cache.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            recordText.setText(R.string.project_attach_record_stop);
        } catch (Exception e) {
            // Any setup failure releases and nulls the recorder, so the next tap attempts a fresh
            // start instead of a stop.
            recorder.release();
            recorder = null;
            showToast(getString(R.string.project_attach_record_fail));
        }
    }

    private void stopRecording() {
        recordText.setText(R.string.project_attach_record);
        try {
            // stop throws a RuntimeException when no valid audio was captured, such as after a
            // very short press. In that case the file is deleted and no attachment is added.
            recorder.stop();
            addAttachment(new ProjectAttachment(recordPath, ProjectAttachment.AttachType.Attach_Audio));
        } catch (RuntimeException e) {
            new File(recordPath).delete();
            showToast(getString(R.string.project_attach_record_fail));
        }
        // Releasing and nulling on both paths returns onRecordClick to its start state.
        recorder.release();
        recorder = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            onRecordClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_PHOTO with a non-empty photo_path is accepted; cancelled and avatar results
        // are ignored.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_PHOTO && data != null) {
            String path = data.getStringExtra("photo_path");
            if (!StringUtil.isNullOrEmpty(path))
                addAttachment(new ProjectAttachment(path, ProjectAttachment.AttachType.Attach_Picture));
        }
    }

    @Override
    public void onDestroy() {
        // A recording still running is released without stop, so its clip is never added. Any
        // playback is released too.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        stopPlaying();
        super.onDestroy();
    }
}
