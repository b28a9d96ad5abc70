/*
 * Declares a final class with no members beyond its implicit public constructor.
 */
package com.mivorio.dev660614.app792513;

public final class EmptyHolder {}
