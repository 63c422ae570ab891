package guide.app.core.utils;

/** Request codes of permission requests. */
public final class RequestCodes {
    public static final int STORAGE_PERMISSION = 201;

    private RequestCodes() {
    }
}
