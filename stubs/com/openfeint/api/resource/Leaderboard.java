package com.openfeint.api.resource;

/** Stand-in for the OpenFeint leaderboard, whose server is gone: a leaderboard is its id. */
public class Leaderboard {

    final String resourceID;

    public Leaderboard(String resourceID) {
        this.resourceID = resourceID;
    }
}
