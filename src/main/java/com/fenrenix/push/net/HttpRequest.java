/*
 * Posts either a form or a multipart file upload to one url and reports the reply through an
 * HttpCallback. execute() and upload() only build the body bytes. send() opens the connection,
 * writes the body, reads the answer and picks the callback. An IOException anywhere on that path
 * becomes requestError(-1, e), so each attempt ends in a callback unless the callback itself
 * throws.
 */
package com.fenrenix.push.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * One POST, made synchronously on the caller's thread. Status 200 gives requestSuccess with the
 * body, another status requestError with that status and the body, an I/O failure
 * requestError(-1, e).
 */
public class HttpRequest {

    /**
     * This limit applies to both connecting and reading, so a silent server fails with an
     * IOException after about 10 seconds, which is reported as -1.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private final String url;
    private final List<BasicNameValuePair> params;
    private final HttpCallback callback;

    public HttpRequest(String url, List<BasicNameValuePair> params, HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Posts the params form-encoded in UTF-8.
     */
    public void execute() {
        try {
            StringBuilder body = new StringBuilder();
            // A null list posts an empty body.
            if (params != null) {
                for (BasicNameValuePair param : params) {
                    // Pairs are joined with &, with each name and value encoded, so app=a b and
                    // view=x give app=a+b&view=x. Repeated names stay as separate pairs.
                    if (body.length() > 0)
                        body.append('&');
                    body.append(encode(param.getName())).append('=').append(encode(param.getValue()));
                }
            }
            send("application/x-www-form-urlencoded; charset=UTF-8", body.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            callback.requestError(-1, e);
        }
    }

    /**
     * Posts the file as the multipart field "file", with "vercode" and "vername".
     */
    public void upload(String file, int versionCode, String versionName) {
        // The current time only makes it unlikely that the boundary appears in the file bytes. The
        // same string opens each part and, with two trailing dashes, closes the body.
        String boundary = "----push" + System.currentTimeMillis();
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            writePart(body, boundary, "vercode", null, String.valueOf(versionCode).getBytes("UTF-8"));
            writePart(body, boundary, "vername", null, String.valueOf(versionName).getBytes("UTF-8"));
            // The whole file is read into memory before sending, and readAll closes the stream it
            // is given.
            writePart(body, boundary, "file", new File(file).getName(), readAll(new FileInputStream(file)));
            // This closing delimiter must follow the last part, as multipart/form-data requires.
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            send("multipart/form-data; boundary=" + boundary, body.toByteArray());
        } catch (IOException e) {
            callback.requestError(-1, e);
        }
    }

    private void send(String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            // setDoOutput must be set before getOutputStream can carry the body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int status = connection.getResponseCode();
            // Statuses of 400 and above put the body on the error stream, which may be null; the
            // result is then the empty string.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String result = in == null ? "" : new String(readAll(in), "UTF-8");
            // Only 200 counts as success, so a 201 or 204 reply also reaches requestError,
            // carrying the body as the exception message.
            if (status == HttpURLConnection.HTTP_OK)
                callback.requestSuccess(result);
            else
                callback.requestError(status, new Exception(result));
        } finally {
            // This runs after the callback too, so the connection is released however send ends.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        // A null name or value is sent as an empty string instead of failing; spaces become + and
        // & becomes %26.
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private static void writePart(OutputStream out, String boundary, String name, String fileName,
                                  byte[] content) throws IOException {
        // Each part starts with the boundary line and its Content-Disposition, e.g. --B and then
        // name="vercode". A file part adds filename and a generic binary type, and the blank line
        // ends the headers.
        String header = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"";
        if (fileName != null)
            header += "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream";
        out.write((header + "\r\n\r\n").getBytes("UTF-8"));
        out.write(content);
        // The CRLF after the content must come before the next boundary line.
        out.write("\r\n".getBytes("UTF-8"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
            return out.toByteArray();
        } finally {
            // The input is closed on every path, including the file stream that upload opens.
            in.close();
        }
    }
}
