// Replacement for the maker's HTTP helper (not available): a blocking download of one URL into a file with
// HttpURLConnection; isSucceeded() tells whether the whole body arrived with a 2xx status.
package com.tormerio.commons.connection;

import com.tormerio.commons.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {
    private final String url;
    private int connectTimeout;
    private int readTimeout;
    private File downloadFile;
    private boolean succeeded;

    public HttpConnection(String url) {
        this.url = url;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setDownloadFile(File downloadFile) {
        this.downloadFile = downloadFile;
    }

    public void connect() {
        succeeded = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (connection.getResponseCode() / 100 != 2) {
                Logger.warn("HttpConnection: " + url + " answered " + connection.getResponseCode());
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(downloadFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            succeeded = true;
        } catch (IOException e) {
            Logger.warn("HttpConnection: " + url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
