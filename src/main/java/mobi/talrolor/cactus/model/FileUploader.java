/*
 * Uploads project attachments one at a time as multipart POSTs and maps each attachment to its
 * server URL. upload walks the list in order, keeps paths that already start with "http" and calls
 * uploadFile for the rest. uploadFile builds the form, sends it synchronously and reads the new
 * file address from the JSON reply.
 */
package mobi.talrolor.cactus.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.FileUploadReturn;
import mobi.talrolor.cactus.fragment.project.ProjectAttachment;
import mobi.broil.library.http.OkHttpClientManager;
import mobi.broil.library.utils.NetUtil;

/**
 * 同步上传项目附件，须在后台线程调用。
 */
public class FileUploader {

    /**
     * Supplies the common request params and the request tag.
     */
    private final Context context;

    public FileUploader(Context context) {
        this.context = context;
    }

    /**
     * 逐个上传本地文件（已是 http 地址的不再上传）
     *
     * @return 附件 -> 服务器地址，按附件顺序；任一上传失败返回 null
     */
    public Map<ProjectAttachment, String> upload(List<ProjectAttachment> attachments) {
        // LinkedHashMap keeps entries in the same order as the input list.
        Map<ProjectAttachment, String> result = new LinkedHashMap<>();
        for (ProjectAttachment attachment : attachments) {
            String path = attachment.getPath();
            // Any path starting with "http", https included, is treated as already uploaded; a
            // null path would throw here.
            if (path.startsWith("http")) {
                result.put(attachment, path);
                continue;
            }
            String url = uploadFile(new File(path));
            if (url == null) {
                // Stops at the first failure, so later files are not attempted and the partial map
                // is dropped.
                return null;
            }
            result.put(attachment, url);
        }
        return result;
    }

    private String uploadFile(File file) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Common request params go in as plain form fields ahead of the file part.
        for (Map.Entry<String, String> param : NetUtil.getReqParam(context, null).entrySet()) {
            builder.addFormDataPart(param.getKey(), param.getValue());
        }
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request request = new Request.Builder()
                .url(Api.Common.UPLOAD)
                .tag(context.toString())
                .post(builder.build())
                .build();
        try {
            // execute() blocks until the reply arrives, which is why callers must be off the main
            // thread.
            Response response = OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).execute();
            FileUploadReturn uploadReturn = new Gson().fromJson(response.body().string(), FileUploadReturn.class);
            // A non-zero code, an empty body (Gson yields null for it) or missing data all count
            // as failure.
            if (uploadReturn == null || uploadReturn.getCode() != 0 || uploadReturn.getData() == null) {
                return null;
            }
            return uploadReturn.getData().getNew_file();
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }
}
