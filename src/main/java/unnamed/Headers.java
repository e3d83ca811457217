/*
 * Wraps an HTTP header map, built through the nested Builder. When no header was added, build uses
 * a shared default map: the system http.agent value as User-Agent when that property is non-empty,
 * plus Accept-Encoding set to identity. Otherwise build wraps the builder's own map. The
 * constructor copies whichever map it gets into a new HashMap, so later builder changes do not
 * reach a built instance. DEFAULT is a builder result with no headers added, so it holds the
 * default map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 头部处理Headers
 *
 */
public final class Headers {
    /**
     * 默认
     */
    public static final Headers DEFAULT = new Builder().build();

    /**
     * head存放哈希
     */
    public final Map<String, String> headers;
    /**
     * 设定head
     */
    Headers(Map<String, String> headers) {
        // The copy turns even an unmodifiable source map into a separate, modifiable HashMap.
        this.headers = new HashMap<String, String>(headers);
    }

    /**
     * 获取headers
     */
    public final Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 构建Headers
     */
    static final class Builder {
        private static final String SYSTEM_USER_AGENT = System.getProperty("http.agent");
        private static final String USER_AGENT = "User-Agent";
        private static final String ACCEPT_ENCODING = "Accept-Encoding";
        private static final String IDENTITY = "identity";
        private static final Map<String, String> defaultHeaders;

        private Map<String, String> headers;

        static {
            Map<String, String> temp = new HashMap<String, String>(2);
            if (!TextUtils.isEmpty(SYSTEM_USER_AGENT)) {
                temp.put(USER_AGENT, SYSTEM_USER_AGENT);
            }
            temp.put(ACCEPT_ENCODING, IDENTITY);
            defaultHeaders = Collections.unmodifiableMap(temp);
        }
        /**
         * An empty key is ignored. A null value removes an existing key, but for an absent key it
         * stores a null mapping.
         */
        private Builder addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            if (!TextUtils.isEmpty(key)) {
                if (value == null && headers.containsKey(key)) {
                    headers.remove(key);
                } else {
                    headers.put(key, value);
                }
            }
            return this;
        }

        /**
         * 创建Headers
         */
        public final Headers build() {
            // An empty builder map is treated the same as no map, so the defaults are used.
            if (this.headers == null || this.headers.isEmpty()) {
                return new Headers(defaultHeaders);
            } else {
                return new Headers(Collections.unmodifiableMap(headers));
            }
        }
    }
}
