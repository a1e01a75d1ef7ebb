package it.brilevik.gatemarket.util;

/**
 * A piece of work kept to be run later (a book window's pending unsubscribe or reload, run when
 * the server has answered).
 */
public interface Task extends Runnable {
}
