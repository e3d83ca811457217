package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Manages and starts image requests, pausing, resuming and clearing them with lifecycle and connectivity events.
 */
public class RequestManager implements LifecycleListener {
    private final Context context;
    private final Lifecycle lifecycle;
    private final RequestManagerTreeNode treeNode;
    private final RequestTracker requestTracker;
    private final Glide glide;
    private final RequestTracking targetTracker;
    private RequestListener requestListener;

    public RequestManager(Context context, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        this(context, lifecycle, treeNode, new RequestTracker(), new ConnectivityMonitorFactory());
    }

    RequestManager(Context context, final Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                   RequestTracker requestTracker, ConnectivityMonitorFactory factory) {
        // Only the application context is kept, so this manager never holds on to a short-lived
        // Activity.
        this.context = context.getApplicationContext();
        this.lifecycle = lifecycle;
        this.treeNode = treeNode;
        this.requestTracker = requestTracker;
        this.glide = Glide.get(context);
        this.targetTracker = new RequestTracking();
        // The listener only restarts requests when connectivity returns; losing the connection is
        // ignored.
        ConnectivityMonitor connectivityMonitor = factory.build(context, new ConnectivityListener(requestTracker));

        // In this case the lifecycle registration is posted to the main looper.
        if (!Util.isOnMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    lifecycle.addListener(RequestManager.this);
                }
            });
        } else {
            lifecycle.addListener(this);
        }
        // On a background thread, this manager's own registration is still pending at this point. The
        // connectivity monitor is therefore registered first, and lifecycle events before the
        // posted runnable runs do not reach this manager.
        lifecycle.addListener(connectivityMonitor);
    }

    /**
     * Passes the given trim level on to Glide.
     *
     * @param level The level, as defined in {@link android.content.ComponentCallbacks2}.
     */
    public void onTrimMemory(int level) {
        glide.trimMemory(level);
    }

    /**
     * Clears Glide's memory.
     */
    public void clearMemory() {
        glide.clearMemory();
    }

    /**
     * Assigns a listener that is told about every newly created request.
     *
     * @param requestListener A listener to notify of every newly created request.
     */
    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public boolean isPaused() {
        // isPaused and the pause and resume methods must run on the main thread. onTrimMemory and
        // clearMemory have no such check.
        Util.assertMainThread();
        return requestTracker.isPaused();
    }

    /**
     * Pauses any loads that have not yet completed.
     */
    public void pauseRequests() {
        Util.assertMainThread();
        requestTracker.pauseRequests();
    }

    public void pauseAllRequests() {
        Util.assertMainThread();
        pauseRequests();
        // Descendants come from treeNode, and each pauses its own tracker. Ancestors and siblings
        // are left alone.
        for (RequestManager requestManager : treeNode.getDescendants()) {
            requestManager.pauseRequests();
        }
    }

    public void resumeRequests() {
        Util.assertMainThread();
        requestTracker.resumeRequests();
    }

    public void resumeAllRequests() {
        Util.assertMainThread();
        resumeRequests();
        for (RequestManager requestManager : treeNode.getDescendants()) {
            requestManager.resumeRequests();
        }
    }

    /**
     * Lifecycle callback that resumes requests.
     */
    @Override
    public void onStart() {
        // onStart resumes and onStop pauses this manager only, not its descendants.
        resumeRequests();
    }

    /**
     * Lifecycle callback that pauses requests.
     */
    @Override
    public void onStop() {
        pauseRequests();
    }

    /**
     * Lifecycle callback that clears all requests.
     */
    @Override
    public void onDestroy() {
        requestTracker.clearRequests();
    }

    public <A, T> ModelTypeBuilder<A, T> fromModelLoader(ModelLoader<A, T> modelLoader, Class<T> resourceClass) {
        return new ModelTypeBuilder<A, T>(modelLoader, resourceClass);
    }

    public <T> StreamModelBuilder<T> fromStreamLoader(StreamModelLoaderFactory<T> loaderFactory) {
        return new StreamModelBuilder<T>(loaderFactory);
    }

    public StreamModelBuilder<byte[]> fromByteArrayStream(ByteArrayModelLoader byteArrayLoader) {
        return new StreamModelBuilder<byte[]>(byteArrayLoader);
    }

    public <T> FileDescriptorModelBuilder<T> fromFileDescriptorLoader(FileDescriptorModelLoader<T> loader) {
        return new FileDescriptorModelBuilder<T>(loader);
    }

    /**
     * Returns a request builder to load the given {@link String}.
     */
    public GenericRequestBuilder<String> loadFromString(String string) {
        return (GenericRequestBuilder<String>) buildStringRequest().load(string);
    }

    /**
     * Returns a request builder that loads data from strings.
     */
    public GenericRequestBuilder<String> buildStringRequest() {
        return buildRequest(String.class);
    }

    /**
     * Returns a request builder to load the given {@link Uri}.
     */
    public GenericRequestBuilder<Uri> loadFromUri(Uri uri) {
        return (GenericRequestBuilder<Uri>) buildUriRequest().load(uri);
    }

    /**
     * Returns a request builder that loads data from {@link Uri}s.
     */
    public GenericRequestBuilder<Uri> buildUriRequest() {
        return buildRequest(Uri.class);
    }

    @Deprecated
    public GenericRequestBuilder<Uri> loadFromMediaStore(Uri uri, String mimeType, long dateModified, int orientation) {
        // Mime type, modification date and orientation all feed the signature, so a change to any
        // of them gives a new cache key for the same Uri.
        MediaStoreSignature signature = new MediaStoreSignature(mimeType, dateModified, orientation);
        return (GenericRequestBuilder<Uri>) loadUriDirect(uri).signature(signature);
    }

    /**
     * Loads a URI without checking the URI type.
     */
    public GenericRequestBuilder<Uri> loadUriDirect(Uri uri) {
        return (GenericRequestBuilder<Uri>) buildUriLoader().load(uri);
    }

    public GenericRequestBuilder<Uri> buildUriLoader() {
        // Unlike buildRequest, this path has no unknown-type check. The stream loader is wrapped
        // in a ResourceLoadProvider before it is passed in.
        ModelLoader streamModelLoader = Glide.buildStreamModelLoader(Uri.class, context);
        ResourceLoadProvider loadProvider = new ResourceLoadProvider(context, streamModelLoader);
        ModelLoader fileDescriptorModelLoader = Glide.buildFileDescriptorModelLoader(Uri.class, context);
        return targetTracker.trackRequest(new GenericRequestBuilder<>(Uri.class, loadProvider, fileDescriptorModelLoader,
                context, glide, requestTracker, lifecycle, targetTracker));
    }

    /**
     * Returns a request builder to load the given {@link java.io.File}.
     */
    public GenericRequestBuilder<File> loadFromFile(File file) {
        return (GenericRequestBuilder<File>) buildFileRequest().load(file);
    }

    /**
     * Returns a request builder that loads data from {@link java.io.File}s.
     */
    public GenericRequestBuilder<File> buildFileRequest() {
        return buildRequest(File.class);
    }

    /**
     * Returns a request builder to load the given resource id.
     *
     * @param resourceId The id of the model to load.
     */
    public GenericRequestBuilder<Integer> loadFromInteger(Integer resourceId) {
        return (GenericRequestBuilder<Integer>) buildIntegerRequest().load(resourceId);
    }

    /**
     * Returns a request builder that loads data from resource ids (ie integers).
     *
     * @see #loadFromInteger(Integer)
     */
    public GenericRequestBuilder<Integer> buildIntegerRequest() {
        // Integer models also get a context-derived signature from ResourceSignature.obtain in
        // their key.
        return (GenericRequestBuilder<Integer>) buildRequest(Integer.class)
                .signature(ResourceSignature.obtain(context));
    }

    /**
     * Returns a request builder to load the given {@link java.net.URL}.
     *
     * @param url to load.
     */
    @Deprecated
    public GenericRequestBuilder<URL> loadFromUrl(URL url) {
        return (GenericRequestBuilder<URL>) buildUrlRequest().load(url);
    }

    /**
     * Returns a request builder that loads data from {@link java.net.URL}s.
     */
    @Deprecated
    public GenericRequestBuilder<URL> buildUrlRequest() {
        return buildRequest(URL.class);
    }

    /**
     * Returns a request builder to load the given byte array.
     *
     * @param model     The byte array to load.
     * @param signature A unique String id for the contents of the byte array.
     */
    @Deprecated
    public GenericRequestBuilder<byte[]> loadFromBytesWithSignature(byte[] model, String signature) {
        // The bytes builder is then given the caller's signature, so that string must differ
        // whenever the contents differ. The cache settings from buildBytesRequest remain.
        return (GenericRequestBuilder<byte[]>) loadFromBytes(model).signature(new StringSignature(signature));
    }

    /**
     * Returns a request builder to load the given byte array.
     *
     * @param model The byte array to load.
     */
    public GenericRequestBuilder<byte[]> loadFromBytes(byte[] model) {
        return (GenericRequestBuilder<byte[]>) buildBytesRequest().load(model);
    }

    /**
     * Returns a request builder that loads data from byte arrays, using a random signature and skipping the
     * memory and disk caches.
     *
     * @see #loadFromBytes(byte[])
     */
    public GenericRequestBuilder<byte[]> buildBytesRequest() {
        // A fresh random signature is made per builder, so two builders for identical bytes never
        // share a key. Both the disk and memory caches are turned off.
        return (GenericRequestBuilder<byte[]>) buildRequest(byte[].class)
                .signature(new StringSignature(UUID.randomUUID().toString()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
    }

    /**
     * Returns a request builder to load the given model, chosen by the model's class.
     *
     * @param model The model to load.
     * @see #loadFromClass(Class)
     */
    public <T> GenericRequestBuilder<T> loadFromModel(T model) {
        // A null model yields a null class, and buildRequest skips its unknown-type check when the
        // class is null.
        Class<T> modelClass = (Class<T>) getModelClass(model);
        return (GenericRequestBuilder<T>) buildRequest(modelClass).load(model);
    }

    /**
     * Returns a request builder for the given model class. No model is set on it.
     *
     * @param modelClass The class of model to load.
     * @see #loadFromModel(Object)
     */
    public <T> GenericRequestBuilder<T> loadFromClass(Class<T> modelClass) {
        return (GenericRequestBuilder<T>) buildRequest(modelClass);
    }

    private <T> GenericRequestBuilder<T> buildRequest(Class<T> resourceClass) {
        ModelLoader<T, InputStream> streamModelLoader = Glide.buildStreamModelLoader(resourceClass, context);
        ModelLoader<T, ParcelFileDescriptor> fileDescriptorModelLoader = Glide.buildFileDescriptorModelLoader(resourceClass, context);
        // Throws only when the class is non-null and neither loader exists; either loader alone is
        // enough.
        if (resourceClass != null && streamModelLoader == null && fileDescriptorModelLoader == null) {
            throw new IllegalArgumentException("Unknown type " + resourceClass
                    + ". You must provide a Model of a type for which there is a registered ModelLoader,"
                    + " if you are using a custom model, you must first call"
                    + " Glide#register with a ModelLoaderFactory for your custom model class");
        }
        // Every builder passes through targetTracker so that the request listener sees it.
        return targetTracker.trackRequest(new GenericRequestBuilder<>(resourceClass, streamModelLoader, fileDescriptorModelLoader,
                context, glide, requestTracker, lifecycle, targetTracker));
    }

    private static <T> Class<T> getModelClass(T model) {
        Class<T> result = null;
        if (model != null) {
            // getClass gives the runtime class, so loader lookup uses the concrete type. A String
            // model resolves to String.class.
            result = (Class<T>) model.getClass();
        }
        return result;
    }

    public interface RequestListener {
        <T> void onRequestCreated(Request<T, ?, ?, ?> request);
    }

    public final class FileDescriptorModelBuilder<T> {
        private final ModelLoader<T, ParcelFileDescriptor> fileDescriptorLoader;

        FileDescriptorModelBuilder(ModelLoader<T, ParcelFileDescriptor> fileDescriptorLoader) {
            this.fileDescriptorLoader = fileDescriptorLoader;
        }

        public GenericRequestBuilder<T> fromModel(T model) {
            Class<T> modelClass = getModelClass(model);
            // This builder has only the file descriptor loader; the stream slot is null.
            return (GenericRequestBuilder<T>) targetTracker.trackRequest(new GenericRequestBuilder<>(modelClass,
                    null /* streamModelLoader */, fileDescriptorLoader, context, glide, requestTracker, lifecycle, targetTracker)).load(model);
        }
    }

    public final class StreamModelBuilder<T> {
        private final ModelLoader<T, InputStream> modelLoader;

        StreamModelBuilder(ModelLoader<T, InputStream> modelLoader) {
            this.modelLoader = modelLoader;
        }

        public GenericRequestBuilder<T> fromClass(Class<T> modelClass) {
            // This builder has only the stream loader; the file descriptor slot is null.
            return (GenericRequestBuilder<T>) targetTracker.trackRequest(new GenericRequestBuilder<>(modelClass, modelLoader, null /* fileDescriptorModelLoader */,
                    context, glide, requestTracker, lifecycle, targetTracker));
        }

        public GenericRequestBuilder<T> fromModel(T model) {
            return (GenericRequestBuilder<T>) fromClass(getModelClass(model)).load(model);
        }
    }

    class RequestTracking {
        public <A, X extends Request<A, ?, ?, ?>> X trackRequest(X request) {
            // requestListener is read on each call, so a listener set later sees only requests
            // created after it. The same instance is returned.
            if (requestListener != null) {
                requestListener.onRequestCreated(request);
            }
            return request;
        }
    }

    /**
     * Being static, it holds only the tracker and no reference to the enclosing manager.
     */
    static class ConnectivityListener implements ConnectivityMonitor.Listener {
        private final RequestTracker requestTracker;

        public ConnectivityListener(RequestTracker requestTracker) {
            this.requestTracker = requestTracker;
        }

        @Override
        public void onConnectivityChanged(boolean isConnected) {
            if (isConnected) {
                requestTracker.restartRequests();
            }
        }
    }

    public final class ModelTypeBuilder<A, T> {
        private final Class<T> resourceClass;
        private final ModelLoader<A, T> modelLoader;

        ModelTypeBuilder(ModelLoader<A, T> modelLoader, Class<T> resourceClass) {
            this.modelLoader = modelLoader;
            this.resourceClass = resourceClass;
        }

        public ModelBuilder fromClass(Class<A> modelClass) {
            return new ModelBuilder(modelClass);
        }

        public ModelBuilder fromModel(A model) {
            return new ModelBuilder(model);
        }

        public final class ModelBuilder {
            private final A model;
            private final Class<A> modelClass;
            /**
             * hasModel tells "built from a class" apart from "built from a null model".
             * fromModel(null) still leads to setModel(null), with a null modelClass.
             */
            private final boolean hasModel;

            ModelBuilder(A model) {
                this.hasModel = true;
                this.model = model;
                this.modelClass = getModelClass(model);
            }

            ModelBuilder(Class<A> modelClass) {
                this.hasModel = false;
                this.model = null;
                this.modelClass = modelClass;
            }

            public <Z> GenericRequest<A, T, Z> asType(Class<Z> transcodeClass) {
                // The listener is notified before the model is set on the request.
                GenericRequest<A, T, Z> request = targetTracker.trackRequest(new GenericRequest<A, T, Z>(context, glide, modelClass,
                    modelLoader, resourceClass, transcodeClass, requestTracker, lifecycle, targetTracker));
                if (hasModel) {
                    request.setModel(model);
                }
                return request;
            }
        }
    }
}
