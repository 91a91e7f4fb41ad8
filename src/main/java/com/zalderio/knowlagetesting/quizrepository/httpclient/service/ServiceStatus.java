/*
 * Load state of the quiz repository: in progress, published, or failed.
 */
package com.zalderio.knowlagetesting.quizrepository.httpclient.service;

public enum ServiceStatus {
    LOADING ,READY,FAILURE;
}
