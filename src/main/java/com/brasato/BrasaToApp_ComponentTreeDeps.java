/*
 * Empty final class with no members; only its name is declared.
 */
package com.brasato;

public final class BrasaToApp_ComponentTreeDeps {
}
