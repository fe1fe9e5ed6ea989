/*
 * Single-method callback given a boolean status; being functional, it can be written as a lambda.
 */
package me.calvolix.callbacks;

@FunctionalInterface
public interface WorkCallback {

    void workStatus(final boolean status);

}
