package com.dorvira.alsong.utils.bugs;

import com.dorvira.alsong.utils.bugs.json.BaseInfo;
import com.dorvira.alsong.utils.bugs.json.BugsLoginInfo;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The Bugs music store's client of the older screens (its login, music videos and terms): it asks
 * the store at its setting (alsong.bugs.url), which points it at this machine. The store answers
 * in its envelope (json.BaseInfo); ret_code 2000 is an accepted request.
 */
public class BugsClient {
    static final String URL_PROPERTY = "alsong.bugs.url";
    static final int RET_OK = 2000;

    /** The store's answer to a music video: the envelope with the video's address as its result. */
    static class MusicVideoInfo extends BaseInfo {
        String result;
    }

    /** Whether the store accepts the account. */
    public boolean login(String userId, String password) {
        return answer("/login", "id=" + encode(userId) + "&password=" + encode(password), BugsLoginInfo.class) != null;
    }

    /** The address of a store music video, null when the store gives none. */
    public String getMusicVideoUrl(String movieId) {
        MusicVideoInfo info = answer("/musicvideo/" + encode(movieId), null, MusicVideoInfo.class);
        return info == null ? null : info.result;
    }

    /** Tells the store the terms were left unaccepted (off the main thread). */
    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                call("/agreement", "agreed=false");
            }
        }, "BugsAgreement").start();
    }

    /** The store's answer read as that envelope, null unless the store accepted the request. */
    static <T extends BaseInfo> T answer(String path, String form, Class<T> type) {
        try {
            T info = new Gson().fromJson(call(path, form), type);
            return info != null && info.getRet_code() == RET_OK ? info : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The store's answer to a GET (or a form POST), null when it has none or can't be reached. */
    static String call(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    System.getProperty(URL_PROPERTY, "http://127.0.0.1:18091") + path).openConnection();
            if (form != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                try {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int count; (count = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, count);
                    }
                    return body.toString("UTF-8").trim();
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
