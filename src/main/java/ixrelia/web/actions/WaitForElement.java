/*
 * Ten constants naming element states, such as presence or selected, to wait for.
 */
package ixrelia.web.actions;

public enum WaitForElement {

    visibility,

    invisiblity,

    presence,

    clickable,

    containsText,

    hasText,

    containsValueText,

    hasValueText,

    selected,

    unselected
}
