-- Datos iniciales de Gameet. Se cargan en cada arranque; INSERT IGNORE deja
-- intactas las filas que ya existen.
INSERT IGNORE INTO RequestStatus (id, name) VALUES (1, 'Pendiente'), (2, 'Aceptada'), (3, 'Rechazada');
INSERT IGNORE INTO UserType (id, name) VALUES (1, 'Jugador');
INSERT IGNORE INTO Country (id, name) VALUES (1, 'España'), (2, 'Argentina'), (3, 'México'), (4, 'Colombia'), (5, 'Chile'), (6, 'Perú');
INSERT IGNORE INTO Genre (id, name, descriptionES, descriptionEN) VALUES
	(1, 'Acción', 'Juegos de acción', 'Action games'),
	(2, 'Estrategia', 'Juegos de estrategia', 'Strategy games'),
	(3, 'Deportes', 'Juegos de deportes', 'Sports games'),
	(4, 'Rol', 'Juegos de rol', 'Role-playing games'),
	(5, 'Shooter', 'Juegos de disparos', 'Shooter games');
INSERT IGNORE INTO Platform (id, name, description) VALUES
	(1, 'PC', 'Ordenador personal'),
	(2, 'PlayStation 4', 'Consola de Sony'),
	(3, 'Xbox One', 'Consola de Microsoft'),
	(4, 'Nintendo Switch', 'Consola de Nintendo');
INSERT IGNORE INTO Language (id, name) VALUES (1, 'Español'), (2, 'Inglés'), (3, 'Francés'), (4, 'Portugués');
INSERT IGNORE INTO Game (id, name) VALUES
	(1, 'League of Legends'), (2, 'FIFA 18'), (3, 'Overwatch'), (4, 'Rocket League'), (5, 'World of Warcraft'), (6, 'Fortnite');
INSERT IGNORE INTO GameGenre (game, genre) VALUES (1, 2), (2, 3), (3, 1), (3, 5), (4, 3), (5, 4), (6, 1), (6, 5);
INSERT IGNORE INTO GamePlatform (game, platform) VALUES
	(1, 1), (2, 1), (2, 2), (2, 3), (2, 4), (3, 1), (3, 2), (3, 3), (4, 1), (4, 2), (4, 3), (4, 4), (5, 1), (6, 1), (6, 2), (6, 3), (6, 4);
INSERT IGNORE INTO RecomendationParameter (id, name) VALUES (1, 'Buen compañero'), (2, 'Buen jugador'), (3, 'Divertido');
