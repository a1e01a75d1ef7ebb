package it.brilevik.gatemarket.api.extra.c;

/** Oggetto usato solo come lock per le sezioni critiche */
public class Monitor{
}
