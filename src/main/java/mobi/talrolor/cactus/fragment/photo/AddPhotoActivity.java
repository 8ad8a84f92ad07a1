/*
 * Starts the camera or the gallery picker chosen by the "type" extra and returns a local image
 * file path to the caller; it shows no layout of its own. startCamera fixes the output file in
 * cameraPath before launching. onActivityResult then uses that path, or copies the picked image
 * into a cache file. Avatar types return code 301 with "avatar_path" and the other types return
 * 201 with "photo_path"; any failure returns RESULT_CANCELED.
 */
package mobi.talrolor.cactus.fragment.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.talrolor.cactus.fragment.activitys.base.BaseActivity;
import mobi.broil.library.widget.custompopwin.SelectPhotoPopwin;

/**
 * 拍照或从相册选图（无界面），返回本地图片路径：头像 301 "avatar_path"，图片 201 "photo_path"
 */
public class AddPhotoActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_PERMISSION = 3;

    private SelectPhotoPopwin.AddType type;
    /**
     * Absolute path of the file the camera is asked to write. It is saved across recreation
     * because the camera result may arrive in a new instance.
     */
    private String cameraPath;

    @Override
    public void initContentView() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        type = (SelectPhotoPopwin.AddType) getIntent().getSerializableExtra("type");
        // A saved state means the picker or camera was already launched before recreation, so only
        // the path is restored and the pending result is awaited rather than launching again.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("camera_path");
        } else if (type != SelectPhotoPopwin.AddType.AVATAR_CAMARE && type != SelectPhotoPopwin.AddType.PHOTO_CAMERA) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
        }
    }

    private void startCamera() {
        File file = new File(getPhotoDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a content URI from the FileProvider registered under the
        // package name plus ".fileprovider"; the write flag lets it open that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private File getPhotoDir() {
        File dir = getExternalCacheDir();
        // Internal cache is used when getExternalCacheDir returns null because external storage is
        // unavailable.
        return dir != null ? dir : getCacheDir();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, as when the request is interrupted, counts as a denial and
        // cancels.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
            path = cameraPath;
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            path = getPicturePath(data.getData());
        }
        // A cancelled pick, a non-OK result, missing data or a failed copy all leave path null and
        // end in RESULT_CANCELED.
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else if (type == SelectPhotoPopwin.AddType.AVATAR_CAMARE || type == SelectPhotoPopwin.AddType.AVATAR_GALLERY) {
            setResult(301, new Intent().putExtra("avatar_path", path));
        } else {
            setResult(201, new Intent().putExtra("photo_path", path));
        }
        finish();
    }

    /**
     * file:// 直接取路径，其它(content://)把图片复制到缓存文件
     */
    private String getPicturePath(Uri uri) {
        // A file URI already names a readable path. Any other scheme is streamed into a new pick_
        // file in the photo dir so the caller still receives a plain file path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getPhotoDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", cameraPath);
    }

    public static void jumpActivityWithType(BaseActivity activity, SelectPhotoPopwin.AddType type, int requestCode) {
        Intent intent = new Intent(activity, AddPhotoActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }
}
