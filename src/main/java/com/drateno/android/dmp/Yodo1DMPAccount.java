package com.drateno.android.dmp;

/**
 * The player's account as the game reports it to the analytics plug-ins. A level or age of -100
 * means "not set".
 */
public class Yodo1DMPAccount {

    /**
     * 性别; the value is the code a plug-in maps to its SDK's gender.
     */
    public enum Gender {
        /**
         * Plug-ins read getValue, not the ordinal. Reordering the constants is safe, but changing
         * a number is not.
         */
        UNKNOWN(0), MALE(1), FEMALE(2);

        private final int value;

        Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The string fields stay null until set, so plug-ins must allow null.
     */
    private String accountId;
    private String accountName;
    /**
     * -100 rather than 0 marks not set, since 0 can be a real level or age.
     */
    private int level = -100;
    private Gender gender = Gender.UNKNOWN;
    private int age = -100;
    private String gameServer;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }
}
