package com.nortazo.constants;

/**
 * The backend's addresses, all under one server. The server is the "server.url" setting (a
 * system property), this machine by default.
 */
public enum URL {
    BASEURL("api/"),
    BASEURL_CAREER_QUERY("career/"),
    S3_BASE_URL("s3/");

    private final String path;

    URL(String path) {
        this.path = path;
    }

    public String getUrl() {
        return System.getProperty("server.url", "http://localhost:8080/") + path;
    }
}
