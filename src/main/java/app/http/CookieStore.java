/*
 * Keeps cookies in memory for OkHttp. saveFromResponse stores cookies wrapped as ConfigKey in a
 * HashSet, and loadForRequest returns those that match a URL while pruning expired ones. The
 * iterator unwraps the set's elements, and its remove deletes from the set, which is how pruning
 * works. Both entry points are synchronized on the store.
 */
package app.http;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 默认的Cookie实现,过期的cookie会被移除
 */
public class CookieStore implements ApiCallback, Iterable<Cookie> {

    /*
     * 注意:cookies是内存缓存,并不是持久的
     */
    public HashSet<ConfigKey> cookies = new HashSet<>();

    /**
     * 请求之前加载cookie
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl request) {
        // Expired cookies are removed even when they don't match this URL, so each load sweeps the
        // whole store.
        List<Cookie> cookieList = new ArrayList<>();
        Iterator<Cookie> iterator = iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            // 已过期,取消引用
            if (cookie.expiresAt() < System.currentTimeMillis())
                iterator.remove();
                // 将该cookie返回
            else if (cookie.matches(request))
                cookieList.add(cookie);
        }
        return cookieList;
    }

    @Override
    public Iterator<Cookie> iterator() {
        // 把包装类还原成Cookie的迭代器
        final Iterator<ConfigKey> delegate = cookies.iterator();
        return new Iterator<Cookie>() {

            @Override
            public boolean hasNext() {
                return delegate.hasNext();
            }

            @Override
            public Cookie next() {
                return delegate.next().getCookie();
            }

            @Override
            public void remove() {
                // Removal goes straight to the backing set, so removing through this iterator
                // changes cookies.
                delegate.remove();
            }
        };
    }

    /**
     * 请求结束之后保存cookie
     */
    @Override
    public synchronized void saveFromResponse(HttpUrl request, List<Cookie> cookies) {
        List<ConfigKey> newCookieWrappers = ConfigKey.wrapAll(cookies);
        for (ConfigKey cookieWrapper : newCookieWrappers) {
            // HashSet.add keeps an existing equal element, so removing first lets the newer cookie
            // replace one that ConfigKey treats as equal.
            this.cookies.remove(cookieWrapper);
            this.cookies.add(cookieWrapper);
        }
    }
}
