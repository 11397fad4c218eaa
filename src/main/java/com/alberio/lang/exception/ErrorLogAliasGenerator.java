/*
 * Builds the alias "<transaction name>_<root cause class simple name>" for an error that has a
 * real cause and a blank alias, and passes it through the error's alias modifier when one is set.
 * In every other case it returns the existing alias.
 */
package com.alberio.lang.exception;

import com.alberio.lang.context.TransactionContext;

import org.apache.commons.lang3.StringUtils;

class ErrorLogAliasGenerator {

  String generateAlias(CriticalError error) {

    if (isErrorModifiable(error)) {

      Throwable rootCause = ExceptionChain.getRootCause(error.getCause());
      String transactionName = TransactionContext.getTransactionName();

      if (rootCause != null && StringUtils.isNotBlank(transactionName)) {
        // For example, transaction "checkout" with root cause IOException gives
        // "checkout_IOException".
        String alias = transactionName + "_" + rootCause.getClass().getSimpleName();

        if (error.getGeneratedAliasModifier() != null) {
          alias = error.getGeneratedAliasModifier().apply(alias);
        }

        return alias;
      }
    }

    return error.getAlias();
  }

  private boolean isErrorModifiable(CriticalError error) {
    return error.getCause() != null
           && !(error.getCause() instanceof CriticalError.DefaultCriticalErrorCause)
           && StringUtils.isBlank(error.getAlias());
  }
}
