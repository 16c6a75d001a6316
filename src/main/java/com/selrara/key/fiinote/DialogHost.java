/*
 * Declares no members, and nothing shown implements it.
 */
package com.selrara.key.fiinote;

public interface DialogHost {
}
