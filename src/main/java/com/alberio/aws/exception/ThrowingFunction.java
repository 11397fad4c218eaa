/*
 * Function from M to N whose apply may throw a checked RepositoryException.
 */
package com.alberio.aws.exception;

@FunctionalInterface
public interface ThrowingFunction<M, N> {
    N apply(M n) throws RepositoryException;
}
