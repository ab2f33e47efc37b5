/*
 * Declares an empty public class with no fields or methods.
 */
package com.bm.BusinessCard.ObserverMode;

public class Server {
}
