/*
 * Builds the body and OkHttp Call for requests that carry one. Callers add form fields, file
 * parts, a raw text or JSON body, or an object whose fields are read by reflection;
 * mediaTypeHolder and requestBody record that choice. createCall turns the choice into a
 * RequestBody. A multipart type gives a multipart body, fields alone give a URL-encoded form,
 * nothing at all gives an empty body, and a preset body is used as-is. The method defaults to POST
 * when tag is null.
 */
package app.http;

import okhttp3.internal.Util;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipartRequest extends BaseRequest<MultipartRequest> {

    /**
     * Parts in insertion order; createCall emits them after all plain fields.
     */
    public List<FormPart> parts;
    public Map<String, String> fields;
    public File uploadFile;
    /**
     * Once non-null outside the multipart path, createCall keeps it instead of rebuilding.
     */
    public RequestBody requestBody;
    /**
     * Null means the body type is still undecided, so createCall picks one from the fields.
     */
    public MediaType mediaTypeHolder;

    public MultipartRequest(HttpClient client, String url, String method) {
        super(client, url, method);
        parts = new ArrayList<>();
        fields = new HashMap<>();
    }

    @Override
    public Call createCall() {
        // The multipart body is rebuilt on every call from all fields first and then all parts;
        // field order follows the HashMap and is unspecified.
        if (isMultipart()) { // 使用表单上传
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(mediaTypeHolder);
            Iterator<Map.Entry<String, String>> iterator = fields.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                builder.addFormDataPart(next.getKey(), next.getValue());
            }
            // Each part uses the first non-null source among file, data and contentString; a part
            // with none is left out.
            for (FormPart part : parts) {
                if (part.file != null) // 添加文件
                    builder.addFormDataPart(part.name, part.fileName,
                            RequestBody.create(part.mediaType, part.file));
                else if (part.data != null)
                    builder.addPart(MultipartBody.Part.createFormData(part.name, null, RequestBody.create(part.mediaType, part.data)));
                else if (part.contentString != null)
                    builder.addPart(MultipartBody.Part.createFormData(part.name, null, RequestBody.create(part.mediaType, part.contentString)));
            }
            requestBody = builder.build();
        } else { // 根据内容设置内容类型
            // With no type set: any fields give a URL-encoded body, e.g. {a="x y"} becomes a=x+y;
            // otherwise OkHttp's shared empty body is used.
            if (mediaTypeHolder == null) {
                if (fields.size() > 0) {
                    mediaTypeHolder = MediaTypes.FORM_URLENCODED;
                    requestBody = RequestBody.create(mediaTypeHolder, buildQueryString(fields));
                } else {
                    requestBody = Util.EMPTY_REQUEST;
                }
            } else if (requestBody == null) {
                if (uploadFile == null && MediaTypes.FORM_URLENCODED.equals(mediaTypeHolder))
                    requestBody = RequestBody.create(mediaTypeHolder, buildQueryString(fields));
                else
                    requestBody = RequestBody.create(mediaTypeHolder, uploadFile);
            }
        }

        HttpUrl inner = buildRequest().build();
        Request.Builder builder = getCallback();
        builder.url(inner);
        // tag holds the HTTP method name; null falls back to POST.
        if (tag == null)
            tag = "POST";
        builder.method(tag, requestBody);
        // Reads any existing tag through a throwaway build, matching GetRequest.
        builder.tag(TextValue.class, new TextValue(client.getSession().getTagFormatter().format(inner, builder.build().tag())));
        return client.getClient().newCall(builder.build());
    }

    public final boolean isMultipart() {
        return mediaTypeHolder != null && MultipartBody.FORM.type().equals(mediaTypeHolder.type());
    }

    public MultipartRequest addField(String k, String v) {
        fields.put(k, v);
        return this;
    }

    public MultipartRequest addFilePart(String key, String fileName, File file, MediaType mediaType) {
        if (file == null) {
            throw new IllegalArgumentException("file cannot be null");
        }
        if (!isMultipart()) {
            // Adding a file forces multipart/form-data, replacing any previous type such as
            // form-urlencoded.
            useMultipartForm();
        }
        parts.add(FormPart.create(key, fileName, file, mediaType));
        return this;
    }

    public MultipartRequest useMultipartForm() {
        mediaTypeHolder = MultipartBody.FORM;
        return this;
    }

    /**
     * Null input or a class without declared fields sends an empty text body.
     */
    public MultipartRequest addObjectParams(Object domain) {
        if (domain == null) {
            setRawBody("");
            return this;
        }
        Field[] publicFields = domain.getClass().getDeclaredFields();
        // Only the class and its direct superclass are scanned; fields of further ancestors are
        // not read.
        Field[] privateFields = domain.getClass().getSuperclass().getDeclaredFields();
        // 获取本类及父类声明的属性
        int totalLen = publicFields.length + privateFields.length;
        Field[] fields = new Field[totalLen];
        for (int i = 0; i < publicFields.length; i++) fields[i] = publicFields[i];
        for (int i = publicFields.length; i < totalLen; i++) {
            fields[i] = privateFields[i - publicFields.length];
        }
        if (totalLen == 0) {
            setRawBody("");
            return this;
        }
        Map<String, Object> map = new HashMap<>();
        Object target = null;
        boolean hasFile = false;
        // A failure other than a missing getter, such as one thrown by a getter, ends the scan;
        // entries gathered so far are still sent.
        try {
            for (Field field : fields) {
                int modifier = field.getModifiers();
                if ((modifier & Modifier.STATIC) == 0) {
                    // Static fields are skipped; for non-public fields the name becomes a getter
                    // name, e.g. userName gives getUserName and x gives getX.
                    String key = field.getName();
                    // Public fields are read directly, and null values are dropped here and below.
                    if ((modifier & Modifier.PUBLIC) != 0) {
                        target = field.get(domain);
                        if (target != null) {
                            map.put(key, target);
                            if (field.getType().equals(File.class))
                                hasFile = true;
                        }
                    } else {
                        // 转驼峰
                        String prefix = "get"
                                + key.substring(0, 1).toUpperCase()
                                + (key.length() == 1 ? "" : key.substring(1));
                        // getMethod throws when no public getter exists; such a field is skipped
                        // and the loop goes on with the remaining fields.
                        Method method = null;
                        try {
                            method = domain.getClass().getMethod(prefix);
                        } catch (NoSuchMethodException e) {
                            method = null;
                        }
                        if (method != null
                                && (target = method.invoke(domain)) != null) {
                            map.put(key, target);
                            if (field.getType().equals(File.class))
                                hasFile = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 不含文件且未指定类型或为文本类型时使用JSON填充
        if (!hasFile && (mediaTypeHolder == null
                || MediaTypes.TEXT.equals(mediaTypeHolder))) {
            // With no file and the type unset or text, the map goes out as JSON text, e.g.
            // {"id":1}.
            return setJsonBodyFromMap(map);
        }
        // 转换为参数表
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        // Otherwise File values become file parts, switching the body to multipart, and other
        // values go into fields as String.valueOf text.
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            if (next.getValue() instanceof File)
                addFileField(next.getKey(), (File) next.getValue());
            else
                addField(next.getKey(), String.valueOf(next.getValue()));
        }
        return this;
    }

    public MultipartRequest setRawBody(String body) {
        // The type becomes text and the body is built at once, so createCall sends it unchanged.
        mediaTypeHolder = MediaTypes.TEXT;
        requestBody = RequestBody.create(mediaTypeHolder, body);
        return this;
    }

    @Deprecated
    public MultipartRequest setJsonBodyFromMap(Map<String, Object> params) {
        JSONObject json = new JSONObject();
        // Null or empty params send "{}"; an entry that JSONObject rejects is logged and left out.
        if (params != null && params.size() > 0) {
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                try {
                    json.put(next.getKey(), next.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        setRawBody(json.toString());
        return this;
    }

    /**
     * Keys are copied raw and values are URL-encoded as UTF-8, joined by '&' with the final one
     * trimmed, e.g. {a="1", b="x y"} gives a=1&b=x+y; null or empty input gives "".
     */
    public final String buildQueryString(Map<String, String> params) {
        if (params == null || params.size() == 0)
            return "";
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> item : params.entrySet()) {
            builder.append(item.getKey()).append("=");
            try {
                builder.append(URLEncoder.encode(item.getValue(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.append('&');
        }
        String res = builder.toString();
        return res.endsWith("&") ? res.substring(0, res.length() - 1) : res;
    }

    public MultipartRequest setJsonBody(Object domain) {
        // A null domain leaves this empty, so an empty text body is sent.
        String json = "";
        if (domain != null) {
            // The session's codec serializes the object; if it has none, the reflective field
            // reader is used.
            JsonCodec converter = client.getSession().getJsonConverter();
            if (converter == null)
                return addObjectParams(domain);
            json = converter.toJson(domain);
        }

        setRawBody(json);
        return this;
    }

    public MultipartRequest addFileWithType(String k, File file, MediaType mediaType) {
        // The part's file name is the file's own name.
        addFilePart(k, file != null ? file.getName() : null, file, mediaType);
        return this;
    }

    public MultipartRequest addFileField(String key, File file) {
        // The type is guessed from the file name, which throws on a null file before addFilePart's
        // own check.
        return addFileWithType(key, file, detectMediaType(file));
    }

    /**
     * Switches the body type to form encoding.
     */
    public MultipartRequest useFormEncoding() {
        this.mediaTypeHolder = MediaTypes.FORM_URLENCODED;
        return this;
    }

    /**
     * Matching is case-sensitive, so "a.PNG" falls through to octet-stream.
     */
    public final MediaType detectMediaType(File file) {
        if (file == null)
            throw new IllegalArgumentException("file 不能为null");
        String name = file.getName();
        if (name.endsWith(".png"))
            return MediaTypes.PNG;
        else if (name.endsWith(".jpg") || name.endsWith(".jpeg"))
            return MediaTypes.JPEG;
        else if (name.endsWith(".gif"))
            return MediaTypes.GIF;
        return MediaTypes.OCTET_STREAM;
    }

    /**
     * One multipart part; createCall reads its file, then data, then contentString.
     */
    public static class FormPart {
        public String name;
        public String fileName;
        public File file;
        public byte[] data;
        public String contentString;
        public MediaType mediaType;

        public FormPart(String name, String fileName, File file, MediaType mediaType) {
            super();
            this.name = name;
            // The file name is stored URL-encoded, e.g. "my photo.png" becomes "my+photo.png".
            if (fileName != null) {
                try {
                    fileName = URLEncoder.encode(fileName, "UTF8");
                } catch (UnsupportedEncodingException e) {
                    /*
                     *cannot do nothing; Charset "UTF8" should be valid on
                     * every Java platform
                     */
                }
            }
            this.fileName = fileName;
            this.file = file;
            this.mediaType = mediaType;
        }

        public static FormPart create(String key, String fileName, File file, MediaType mediaType) {
            return new FormPart(key, fileName, file, mediaType);
        }
    }
}
