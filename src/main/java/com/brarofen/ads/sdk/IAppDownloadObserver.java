package com.brarofen.ads.sdk;

import android.os.RemoteException;

import com.brarofen.ads.sdk.models.Ad;

/**
 * Told about the downloads of ad APKs.
 */
public interface IAppDownloadObserver {

    /**
     * Called on the download thread. A RemoteException is logged and the next observer is still
     * told.
     */
    void onDownloadStart(Ad ad) throws RemoteException;

    void onDownloadFailed(Ad ad, String error) throws RemoteException;

    void onDownloadProgress(Ad ad, int percent) throws RemoteException;

    void onDownloadSuccess(Ad ad) throws RemoteException;

    /** Base class for observers. */
    abstract class Stub implements IAppDownloadObserver {
    }
}
