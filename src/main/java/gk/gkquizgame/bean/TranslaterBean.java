package gk.gkquizgame.bean;

/**
 * Bean for the answer of the translate url. The app reads none of its fields.
 */

public class TranslaterBean {
}
