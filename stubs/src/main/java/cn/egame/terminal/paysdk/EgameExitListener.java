/*
 * Stand-in for the carrier billing SDK's (egame) exit listener: the two answers of the exit dialog.
 */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
    void exit();

    void cancel();
}
