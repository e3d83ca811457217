/*
 * Runs a two-stage upload: an asynchronous token request whose callback checks the reply, then a
 * background loop that posts each picture synchronously with the token and file name at the same
 * index. A single main-thread post at the end compares the number of names gathered with the
 * number of paths, and that picks success or failure.
 */
package unnamed;

import android.content.Context;
import android.webkit.MimeTypeMap;

import com.selbeza.network.model.response.AbstractResponse;
import com.selbeza.network.model.response.WcdResponese;
import com.selbeza.network.model.response.WcdTokens;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Uploads local pictures. The server first hands out one upload token and one file name per
 * picture (AccountApi.getCdnUploadToken); each picture is then posted with its token, and the
 * listener gets the file names, in the order of the paths, on the main thread.
 */
public class UploadManager {

    /**
     * Token type for pictures.
     */
    private static final String TYPE_IMAGE = "1";

    public interface UploadListener {
        /**
         * urls holds one entry per path, as many as there were paths.
         */
        void onUploadSucceeded(List<String> urls);

        void onUploadFailed();
    }

    /**
     * Declared with a return value and no Callback, so Retrofit runs it synchronously; it blocks
     * and must be called off the main thread.
     */
    interface CdnUploadApi {
        @Multipart
        @POST("/mcelebrity/cdnUpload.json")
        AbstractResponse upload(@Part("token") TypedString token, @Part("fileName") TypedString fileName,
                                @Part("file") TypedFile file);
    }

    private static UploadManager instance;

    private final Context appContext;

    private UploadManager(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized UploadManager getInstance(Context context) {
        if (instance == null) {
            instance = new UploadManager(context);
        }
        return instance;
    }

    /**
     * The token request names the file type by the first path's extension, e.g. "jpg".
     */
    public void uploadFiles(Context context, final UploadListener listener, final List<String> localPaths) {
        // localPaths must hold at least one path, as get(0) throws on an empty list; a mix of .png
        // and .jpg is requested as the first one's type.
        String postfix = extensionOf(localPaths.get(0));
        // The count asks the server for one token and one name per path.
        ServiceFactory.create(appContext, AccountApi.class).getCdnUploadToken(TYPE_IMAGE, postfix,
                String.valueOf(localPaths.size()), new Callback<WcdResponese>() {
                    @Override
                    public void success(WcdResponese response, Response r) {
                        WcdTokens tokens = response.getResult() && response.getModelData() != null
                                ? response.getModelData().getTokens() : null;
                        // A missing piece, or fewer tokens or names than paths, fails the whole
                        // upload before any picture is sent; extra entries are ignored.
                        if (tokens == null || tokens.getCdnTokens() == null || tokens.getFileNames() == null
                                || tokens.getCdnTokens().size() < localPaths.size()
                                || tokens.getFileNames().size() < localPaths.size()) {
                            listener.onUploadFailed();
                            return;
                        }
                        uploadAll(tokens, localPaths, listener);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        listener.onUploadFailed();
                    }
                });
    }

    private void uploadAll(final WcdTokens tokens, final List<String> localPaths, final UploadListener listener) {
        // The service is created on the calling thread; only the blocking calls move to the
        // executor.
        final CdnUploadApi api = ServiceFactory.create(appContext, CdnUploadApi.class);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> fileNames = new ArrayList<String>();
                try {
                    // Index i pairs path i with token i and name i; the size check in uploadFiles
                    // makes sure both lists are long enough.
                    for (int i = 0; i < localPaths.size(); i++) {
                        File file = new File(localPaths.get(i));
                        String fileName = tokens.getFileNames().get(i);
                        AbstractResponse result = api.upload(new TypedString(tokens.getCdnTokens().get(i)),
                                new TypedString(fileName), new TypedFile(mimeTypeOf(file.getName()), file));
                        if (result == null || !result.getResult()) {
                            // Stops at the first refused picture: with three paths and the second
                            // one refused, fileNames ends with one entry and the upload is
                            // reported as failed.
                            break;
                        }
                        fileNames.add(fileName);
                    }
                } catch (RetrofitError e) {
                    // A transport error ends the loop the same way; the names gathered so far are
                    // kept only to be counted.
                    Logger.logError("upload failed", e);
                }
                MainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success only when every path produced a name.
                        if (fileNames.size() == localPaths.size()) {
                            listener.onUploadSucceeded(fileNames);
                        } else {
                            listener.onUploadFailed();
                        }
                    }
                });
            }
        });
    }

    private static String extensionOf(String path) {
        int dot = path.lastIndexOf('.');
        // Text after the last dot, lower-cased: "a/1.JPG" gives "jpg", and a path with no dot
        // gives "".
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    private static String mimeTypeOf(String name) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(name));
        // An extension the platform does not know, or no extension at all, falls back to a generic
        // binary type.
        return type == null ? "application/octet-stream" : type;
    }
}
