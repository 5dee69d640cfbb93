/*
 * Gives the SDK's asynchronous results one name, backed by CompletableFuture.
 */
package com.adivery.sdk

typealias AdFuture<T> = java.util.concurrent.CompletableFuture<T>
