/*
 * Picks a concrete provider by URL scheme and forwards load and post requests to it, registering a
 * ResultListenerAdapter around this loader as the delegate's listener. Each call replaces the
 * previous delegate.
 */
package unnamed;

import java.net.URL;
import java.util.Map;

/**
 * 网络资源加载类
 */
public class HttpResourceLoader extends BaseResourceProvider {

    private static final String TAG = HttpResourceLoader.class.getName();

    private BaseResourceProvider delegate;
    DataHandler handler;

    public HttpResourceLoader() {
    }

    @Override
    public int loadResource(String url, int connectTimeout, int timeout, Map<String, String> customHeaders) {
        URL urlOjb = null;
        try {
            urlOjb = new URL(url);
        } catch (Exception e1) {
            throw new IllegalArgumentException("invalid url: " + url);
        }

        try {
            String scheme = urlOjb.getProtocol();
            delegate = (BaseResourceProvider) ResourceFactory.create(scheme);
        } catch (Exception e) {
            Logger2.error(TAG, e.toString());
            return -1;
        }

        delegate.setListener(new ResultListenerAdapter(this));
        return delegate.loadResource(url, connectTimeout, timeout, customHeaders);
    }

    @Override
    public int postResource(String url, byte[] postData, Map<String, String> customHeaders) {
        Logger2.debug(url);
        URL urlOjb = null;
        try {
            urlOjb = new URL(url);
        } catch (Exception e1) {
            throw new IllegalArgumentException("invalid url: " + url);
        }

        try {
            String scheme = urlOjb.getProtocol();
            delegate = (BaseResourceProvider) ResourceFactory.create(scheme);
            Logger2.debug(url);
        } catch (Exception e) {
            Logger2.error(TAG, e.toString());
            return -1;
        }

        delegate.setListener(new ResultListenerAdapter(this));
        return delegate.postResource(url, postData, customHeaders);
    }

    @Override
    protected void setState(int state) {
    }

    public void setHandler(DataHandler handler) {
        this.handler = handler;
    }
}
