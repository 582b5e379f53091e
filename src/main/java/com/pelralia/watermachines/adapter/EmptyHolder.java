/*
 * An empty package-private type with no fields or methods.
 */
package com.pelralia.watermachines.adapter;

class EmptyHolder {}
