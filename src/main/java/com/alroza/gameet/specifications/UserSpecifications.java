/*
 * Supplies factory methods that return JPA Specifications over User: exact lookup by email or
 * nickname, users reached through relations of a given user, and the search form filter. Each
 * returns an anonymous Specification whose toPredicate builds its criteria only when the
 * repository runs the query, so the captured arguments and form getters are read at that moment.
 * The relation and search builders start from cb.conjunction() and append conditions to its
 * expression list, so every added condition is ANDed and an empty list matches every row. Callers
 * can combine results with Specification's and/or before passing them to a
 * JpaSpecificationExecutor repository.
 */
package com.alroza.gameet.specifications;

import com.alroza.gameet.entities.Game;
import com.alroza.gameet.entities.Game_;
import com.alroza.gameet.entities.Genre;
import com.alroza.gameet.entities.Genre_;
import com.alroza.gameet.entities.Language;
import com.alroza.gameet.entities.Language_;
import com.alroza.gameet.entities.Platform;
import com.alroza.gameet.entities.Platform_;
import com.alroza.gameet.entities.Timetable;
import com.alroza.gameet.entities.Timetable_;
import com.alroza.gameet.entities.User;
import com.alroza.gameet.entities.UserRelationActual;
import com.alroza.gameet.entities.User_;
import com.alroza.gameet.helpers.Day;
import com.alroza.gameet.helpers.SearchFormModel;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.criteria.Subquery;

import org.springframework.data.jpa.domain.Specification;

public class UserSpecifications {

    /**
     * Matches the whole email value with no wildcard, and no case handling is applied here.
     */
    public static Specification<User> addEmailFilter(final String email) {
        return new Specification<User>() {
            @Override
            public Predicate toPredicate(Root<User> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                final Expression<String> path = root.get("email");
                return cb.equal(path, email);
            }
        };
    }

    /**
     * Exact nickname match, unlike the partial match used by addSearchFilters.
     */
    public static Specification<User> addNicknameFilter(final String nickname) {
        return new Specification<User>() {
            @Override
            public Predicate toPredicate(Root<User> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                final Expression<String> path = root.get("nickname");
                return cb.equal(path, nickname);
            }
        };
    }

    /**
     * Keeps users whose id appears in a subquery of users joined to their userRelations where
     * user1 is the given id.
     */
    public static Specification<User> addUserRelation(final Integer user) {
        return new Specification<User>() {
            @Override
            public Predicate toPredicate(Root<User> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                
                Subquery<Integer> sq = query.<Integer>subquery(Integer.class);
                Root<User> rootSQ = sq.from(User.class);
                Join<User, UserRelationActual> joinSQ = rootSQ.join(User_.userRelations, JoinType.INNER);
                // An in() with a single value acts as equality, so only relations whose user1 is
                // this id count.
                sq.where(joinSQ.get("user1").in(user));
                sq.select(rootSQ.get(User_.id));
                sq.distinct(true);
                
                Predicate predicate = cb.conjunction();
                // This outer left join adds no condition, so filtering rests only on the
                // id-in-subquery check.
                root.join(User_.userRelations, JoinType.LEFT);
                predicate.getExpressions().add(root.get(User_.id).in(sq));
                return predicate;
            }
        };
    }

    /**
     * Each optional form field adds a condition only when it is set, and null, empty or zero means
     * no filter for that field. Two conditions always apply: the profile-completed flag must equal
     * 1, and the searching user is excluded. Results are sorted by ascending recommendationLevel.
     */
    public static Specification<User> addSearchFilters(final SearchFormModel searchModel) {
        return new Specification<User>() {
            @Override
            public Predicate toPredicate(Root<User> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
                
                Predicate predicate = cb.conjunction();
                // Distinct is required because inner joins to collections return a user once per
                // matching language, game, platform, genre or timetable row.
                query.distinct(true);
                
                // Nickname partial search filter
                if (searchModel.getNickname() != null && !searchModel.getNickname().isEmpty()) {
                    // The text is wrapped as %text%, so "ab" matches "xabz", and any % or _ the
                    // user types also acts as a wildcard.
                    predicate.getExpressions().add(cb.like(root.get(User_.nickname), "%" + searchModel.getNickname() + "%"));
                }
                // Age range filter
                if (searchModel.getAgeFrom() != null && searchModel.getAgeFrom() != 0 && searchModel.getAgeTo() != null && searchModel.getAgeTo() != 0) {
                    // The filter applies only when both bounds are nonzero, and between is
                    // inclusive: 18 to 25 keeps ages 18 through 25, while 18 with 0 applies no age
                    // filter.
                    predicate.getExpressions().add(cb.between(root.get(User_.age), searchModel.getAgeFrom(), searchModel.getAgeTo()));
                }
                // Languages filter
                if (searchModel.getLanguages() != null && searchModel.getLanguages().size() > 0) {
                    Join<User, Language> join = root.join(User_.languages, JoinType.INNER);
                    // A user passes when at least one of their languages is in the list.
                    predicate.getExpressions().add(join.get(Language_.id).in(searchModel.getLanguages()));
                }
                // Games filter
                if (searchModel.getGames() != null && searchModel.getGames().size() > 0) {
                    Join<User, Game> join = root.join(User_.gamesToPlay, JoinType.INNER);
                    predicate.getExpressions().add(join.get(Game_.id).in(searchModel.getGames()));
                }
                // Platforms filter
                if (searchModel.getPlatforms() != null && searchModel.getPlatforms().size() > 0) {
                    Join<User, Platform> join = root.join(User_.platformsPrefered, JoinType.INNER);
                    predicate.getExpressions().add(join.get(Platform_.id).in(searchModel.getPlatforms()));
                }
                // Platform select filter
                if (searchModel.getPlatform() != null && searchModel.getPlatform() != 0) {
                    // Each filter opens its own join, so when both the platform list and the
                    // single platform are given, different preferred platforms of the same user
                    // can satisfy the two conditions.
                    Join<User, Platform> join = root.join(User_.platformsPrefered, JoinType.INNER);
                    predicate.getExpressions().add(join.get(Platform_.id).in(searchModel.getPlatform()));
                }
                // Genre select filter
                if (searchModel.getGenre() != null && searchModel.getGenre() != 0) {
                    Join<User, Genre> join = root.join(User_.genresPrefered, JoinType.INNER);
                    predicate.getExpressions().add(join.get(Genre_.id).in(searchModel.getGenre()));
                }
                // Genres filter
                if (searchModel.getGenres() != null && searchModel.getGenres().size() > 0) {
                    Join<User, Genre> join = root.join(User_.genresPrefered, JoinType.INNER);
                    predicate.getExpressions().add(join.get(Genre_.id).in(searchModel.getGenres()));
                }
                // Game select filter
                if (searchModel.getGame() != null && searchModel.getGame() != 0) {
                    Join<User, Game> join = root.join(User_.gamesToPlay, JoinType.INNER);
                    predicate.getExpressions().add(join.get(Game_.id).in(searchModel.getGame()));
                }
                // Days filter
                if (!searchModel.isAnyDay() && searchModel.isAnyTime()) {
                    // This branch handles selected days at any time: each Day's code is compared
                    // to the timetable day column, so one timetable row on any selected day is
                    // enough.
                    List<String> daysSelected = new ArrayList<>();
                    for (Day day : searchModel.getDays()) {
                        daysSelected.add(day.getCode());
                    }
                    Join<User, Timetable> join = root.join(User_.timetable, JoinType.INNER);
                    predicate.getExpressions().add(join.get(Timetable_.day).in(daysSelected));
                }
                // Days + time filter
                if (!searchModel.isAnyDay() && !searchModel.isAnyTime()) {
                    List<String> daysSelected = new ArrayList<>();
                    for (Day day : searchModel.getDays()) {
                        daysSelected.add(day.getCode());
                    }
                    // The day condition and both hour bounds share this single join, so all of
                    // them must hold on the same timetable row; for example, hourFrom 18 requires
                    // a row on a selected day that starts at 18 or later.
                    Join<User, Timetable> join = root.join(User_.timetable, JoinType.INNER);
                    predicate.getExpressions().add(cb.and(join.get(Timetable_.day).in(daysSelected)));
                    // Hour from filter
                    if (searchModel.getHourFrom() != null && searchModel.getHourFrom() != 0) {
                        // Zero counts as unset, so 0 can never act as a lower bound.
                        predicate.getExpressions().add(cb.greaterThanOrEqualTo(join.get(Timetable_.initialTime), searchModel.getHourFrom()));
                    }
                    // Hour to filter
                    if (searchModel.getHourTo() != null && searchModel.getHourTo() != 0) {
                        predicate.getExpressions().add(cb.lessThanOrEqualTo(join.get(Timetable_.endingTime), searchModel.getHourTo()));
                    }
                }
                // Any day + time filter
                if (searchModel.isAnyDay() && !searchModel.isAnyTime()) {
                    // Both bounds on the same timetable row
                    Join<User, Timetable> join = null;
                    // Hour from filter
                    if (searchModel.getHourFrom() != null && searchModel.getHourFrom() != 0) {
                        // The join is created only when a bound is set, so with any day and no
                        // hours, users without timetable rows still match.
                        join = root.join(User_.timetable, JoinType.INNER);
                        predicate.getExpressions().add(cb.greaterThanOrEqualTo(join.get(Timetable_.initialTime), searchModel.getHourFrom()));
                    }
                    // Hour to filter
                    if (searchModel.getHourTo() != null && searchModel.getHourTo() != 0) {
                        join = join == null ? root.join(User_.timetable, JoinType.INNER) : join;
                        predicate.getExpressions().add(cb.lessThanOrEqualTo(join.get(Timetable_.endingTime), searchModel.getHourTo()));
                    }
                }
                
                // These two conditions and the ordering apply whatever the form contains.
                predicate.getExpressions().add(cb.equal(root.get(User_.profileCompleted), 1));
                predicate.getExpressions().add(cb.not(cb.equal(root.get(User_.id), searchModel.getUserSearchingId())));
                // Ascending order puts the lowest recommendationLevel first.
                query.orderBy(cb.asc(root.get(User_.recommendationLevel)));
                return predicate;
            }
        };
    }
}
