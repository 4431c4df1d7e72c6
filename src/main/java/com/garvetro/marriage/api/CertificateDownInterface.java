/*
 * Result of HttpClient.downloadCertificate, called on the main thread.
 */
package com.garvetro.marriage.api;

public interface CertificateDownInterface {

    void onSuccess();

    void onFailure(String msg);
}
