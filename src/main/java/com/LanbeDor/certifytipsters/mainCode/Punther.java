/*
 * Holds a tipster's profile as private fields: identity, sport, pick statistics, rating, rank,
 * coins, level, subscription, social links and favourites. It exposes no accessors.
 */
package com.LanbeDor.certifytipsters.mainCode;

import java.util.List;

public class Punther {

    private String phoneNumber;
    private String name;
    private String sport;
    private int picks;
    private double roi, yield;
    private double volatility;
    private List<TipsterAwards> mTipsterAwards;
    private double rating;
    private TipsterTips mTips;
    private TipsterReviews mTipsterReviews;
    private int rank;
    private int virtualCoins;
    private String level;
    private String subscriptionModel;
    private CustomNotification customNotification;
    private List<Punther> followers;
    private List<Punther> following;
    private List<Team> favouriteTeams;
    private List<Competition> favouriteCompetition;
    private List<League> favouriteLeagues;
    private String bettingStrategies;

    /**
     * The constructor is package-private and empty, so every field starts at null, 0 or 0.0.
     */
    Punther() {

    }
}
