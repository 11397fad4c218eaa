package com.alberio.lang.space;

/**
 * Represents the ability of a component to be refreshed.
 */
public interface Refreshable {

  /**
   * Refreshes the current state of the component.
   */
  void refresh() throws Exception;
}
